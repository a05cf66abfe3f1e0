package alien.defender;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int font=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int stickhole=0x7f020002;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int bigboom=0x7f040000;
        public static final int blimp=0x7f040001;
        public static final int blimp_png=0x7f040002;
        public static final int bomb=0x7f040003;
        public static final int bomb_png=0x7f040004;
        public static final int bomber=0x7f040005;
        public static final int bomber1=0x7f040006;
        public static final int bomber1_png=0x7f040007;
        public static final int build1=0x7f040008;
        public static final int build_corner=0x7f040009;
        public static final int build_side=0x7f04000a;
        public static final int building_png=0x7f04000b;
        public static final int bullet=0x7f04000c;
        public static final int canard=0x7f04000d;
        public static final int canard_png=0x7f04000e;
        public static final int caza1=0x7f04000f;
        public static final int caza1_png=0x7f040010;
        public static final int click=0x7f040011;
        public static final int crash=0x7f040012;
        public static final int cube=0x7f040013;
        public static final int debris_corner=0x7f040014;
        public static final int debris_png=0x7f040015;
        public static final int debris_side=0x7f040016;
        public static final int dive=0x7f040017;
        public static final int engine=0x7f040018;
        public static final int exp1=0x7f040019;
        public static final int fall=0x7f04001a;
        public static final int fallbomb=0x7f04001b;
        public static final int fire=0x7f04001c;
        public static final int gun=0x7f04001d;
        public static final int gun_png=0x7f04001e;
        public static final int gunhit=0x7f04001f;
        public static final int jet=0x7f040020;
        public static final int kamikaze=0x7f040021;
        public static final int kamikaze_png=0x7f040022;
        public static final int picado=0x7f040023;
        public static final int picado_png=0x7f040024;
        public static final int scenery_1=0x7f040025;
        public static final int scenery_2=0x7f040026;
        public static final int scenery_3=0x7f040027;
        public static final int scenery_4=0x7f040028;
        public static final int scenery_5=0x7f040029;
        public static final int scenery_6=0x7f04002a;
        public static final int scout=0x7f04002b;
        public static final int scout_png=0x7f04002c;
        public static final int smoke=0x7f04002d;
        public static final int toronto_1=0x7f04002e;
        public static final int toronto_2=0x7f04002f;
        public static final int toronto_3=0x7f040030;
        public static final int toronto_4=0x7f040031;
        public static final int toronto_5=0x7f040032;
        public static final int toronto_6=0x7f040033;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
