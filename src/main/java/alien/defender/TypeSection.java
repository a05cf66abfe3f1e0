/*
 * Section kinds as plain constants; ordinals follow declaration order, with TypeNull as 0.
 */
package alien.defender;

enum TypeSection
{
	TypeNull,
	TypeLink,
	TypeRetractable,
	TypeAileron,
	TypeFlap,
	TypePropeller,
	TypeWheel,
	TypeRotor,
	TypeTailRotor,
};
