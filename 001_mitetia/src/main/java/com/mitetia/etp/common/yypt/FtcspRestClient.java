/*
 * Sends one JSON body by HTTP POST and keeps the whole reply body for getResponseContent, which is
 * null until a post succeeds.
 */
package com.mitetia.etp.common.yypt;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 运营平台REST服务客户端：POST JSON报文，保存应答内容
 */
public class FtcspRestClient {

	private String responseContent;

	public void post(String url, String json) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(json.getBytes("UTF-8"));
		out.close();
		// The \A delimiter makes the first token the entire stream; an empty reply gives "".
		Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		responseContent = in.hasNext() ? in.next() : "";
		in.close();
	}

	public String getResponseContent() {
		return responseContent;
	}
}
