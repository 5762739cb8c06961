// Stand-in for the app kit's image helper entry point: hands out an image tinter.
package c.a.a.b;

import c.a.a.a.c_2;

public class a_2 {

    public static c_2 c() {
        return new c_2();
    }
}
