/*
 * Tests Download against a local HttpServer. A text reply is stored and read back, and an image
 * path returns the asset's bytes as a bitmap. Once the server stops, both downloads report
 * failure. A second test checks that updateURL form-encodes the player name in both query strings.
 */
package com.my.game.ZuluxGame;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Download's calls from the running game, against a server on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Test
	public void downloadsStoreAndReadBackAndFailOnARefusedConnection() throws Exception {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		byte[] png;
		try (InputStream in = start.getAssets().open("star.png")) {
			png = in.readAllBytes();
		}
		// Port 0 lets the system choose a free port; the real one is read back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Every path but /star.png gets the text body, so /scores returns "12 34 56".
			byte[] body = exchange.getRequestURI().getPath().equals("/star.png") ? png : "12 34 56".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertEquals("0", Download.ReadSettings(start, Download.LOCALFILE));
			assertTrue(Download.DownloadFromUrl(start, url + "/scores"));
			assertEquals("12 34 56", Download.ReadSettings(start, Download.LOCALFILE));
			assertEquals(24, Download.DownloadImgFromUrl(start, url + "/star.png").getWidth());
		} finally {
			server.stop(0);
		}
		// After stop(0) nothing listens on the port, so the connection is refused; the text call
		// gives false and the image call null.
		assertFalse(Download.DownloadFromUrl(start, url + "/scores"));
		assertNull(Download.DownloadImgFromUrl(start, url + "/star.png"));
	}

	@Test
	public void updateURLEncodesThePlayerName() {
		Download.Name = "Ann Lee&Co";
		Download.updateURL(321);
		// Form encoding turns the space into + and & into %26, so "Ann Lee&Co" becomes
		// "Ann+Lee%26Co" and cannot split the query into extra fields.
		assertTrue(Download.SHOW.endsWith("&&player=Ann+Lee%26Co&&score=0&&data=show"));
		assertTrue(Download.SUBMIT.endsWith("&&player=Ann+Lee%26Co&&score=321&&data=submit"));
	}
}
