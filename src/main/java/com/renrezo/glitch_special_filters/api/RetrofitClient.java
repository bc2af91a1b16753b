package com.renrezo.glitch_special_filters.api;

import c.w;

import e.m;

public class RetrofitClient {

    private static m retrofit = null;
    public static m getClient() {

        c.b.a_2 logging = new c.b.a_2();
        logging.a(c.b.a_2.a_3.BODY);
        w client = new w.a_2().a(logging).a();
        retrofit = new m.a_2()
                .a("http://203.0.113.10/")
                .a(e.a.a.a_2.a())
                .a(client)
                .a();
        return retrofit;
    }

}
