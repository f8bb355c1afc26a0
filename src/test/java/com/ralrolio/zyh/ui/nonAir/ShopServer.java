package com.ralrolio.zyh.ui.nonAir;

import java.lang.reflect.Field;

import com.sun.net.httpserver.HttpServer;

import clubserver.ClubServer;

/** The shop tests' one extra need: the replacement server out of reach (Robo.server() brings it back). */
public class ShopServer {

	public static void down() throws Exception {
		Field f = ClubServer.class.getDeclaredField("server");
		f.setAccessible(true);
		HttpServer server = (HttpServer) f.get(null);
		if (server != null) {
			server.stop(0);
			f.set(null, null);
		}
	}
}
