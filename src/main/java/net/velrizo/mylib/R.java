package net.velrizo.mylib;

public final class R {
    private R() {}

    public static final class drawable {
        public static int loading = 0x7f07011b;
        public static int logo_l0 = 0x7f07011c;
        public static int logo_p0 = 0x7f07011d;

        private drawable() {}
    }

    public static final class string {
        public static int mylib_no = 0x7f0e0056;
        public static int mylib_yes = 0x7f0e0057;

        private string() {}
    }
}
