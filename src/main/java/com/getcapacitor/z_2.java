package com.getcapacitor;

/**
 * Passes the stored strings on to {@code a.c} when run.
 */
public final class z_2 implements Runnable {

    /**
     * All fields are final, so run() delivers exactly the strings given to the constructor.
     */
    public final a0_2 a;
    public final String b;
    public final String c;
    public final String d;
    public final String g;

    public z_2(a0_2 a, String b, String c, String d, String g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.g = g;
    }

    @Override
    public void run() {
        a.c.a(b, c, d, g);
    }
}
