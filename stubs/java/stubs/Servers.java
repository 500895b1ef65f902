package stubs;

import stubs.backend.Backend;

/**
 * Starts the stand-in servers on 127.0.0.1 and stays up: the shop backend (-Dbackend.port, default
 * 18080), the customer-service chat server (-Dchat.port, 18081) and the card pay gateway
 * (-Dpaygate.port, 18082). Run: mvn -q compile exec:java.
 */
public class Servers {
	public static void main(String[] args) throws InterruptedException {
		if (System.getProperty("backend.log") == null)
			System.setProperty("backend.log", "true");
		Backend backend = Backend.start(Integer.getInteger("backend.port", 18080));
		System.out.println("shop backend stand-in: " + backend.apiUrl());
		System.out.println("chat server stand-in: 127.0.0.1:" + stubs.chat.ChatServer.start(Integer.getInteger("chat.port", 18081)).port());
		System.out.println("card pay gateway stand-in (billing, answers unpaid): " + stubs.paygate.PayGateway.start(Integer.getInteger("paygate.port", 18082)).url());
		Thread.currentThread().join();
	}
}
