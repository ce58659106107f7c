package online.hv368.launcher;

public final class R {

    public static final class layout {
        public static final int launcher = 0x7f030000;
    }

    public static final class id {
        public static final int open_game = 0x7f020000;
        public static final int pin_shortcut = 0x7f020001;
    }

    public static final class drawable {
        public static final int hv368 = 0x7f040000;
    }
}
