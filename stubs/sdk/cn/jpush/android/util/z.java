// Stand-in for the push SDK that the app embeds (not served under these names): the SDK log, written through Logger.
package cn.jpush.android.util;

public class z {
    public static void a(String... parts) { Logger.v(parts); }

    public static void b(String... parts) { Logger.d(parts); }

    public static void c(String... parts) { Logger.i(parts); }

    public static void d(String... parts) { Logger.w(parts); }

    public static void e(String... parts) { Logger.e(parts); }

    public static void h(String... parts) { Logger.e(parts); }
}
