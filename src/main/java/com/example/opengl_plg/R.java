package com.example.opengl_plg;

public final class R {
    private R() {}

    public static final class drawable {
        public static int feed_14 = 2131230836;

        private drawable() {}
    }
}
