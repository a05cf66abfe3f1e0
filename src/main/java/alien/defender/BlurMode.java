package alien.defender;

/**
 * Three blur settings; any switch on this must handle all three.
 */
enum BlurMode
{	BlurNone,BlurBoth,BlurDisk
}
