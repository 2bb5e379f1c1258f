package org.velbelio.minimoney.core.net;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Proxy settings, turned into a java.net.Proxy on demand. Address, port and type are kept for both
 * modes but are read only for MANUAL.
 */
public final class ProxyWrapper {
	private String address;

	private ProxyConnectionKeys connection;

	private int port;

	private Proxy.Type type;

	/**
	 * Default constructor
	 */
	public ProxyWrapper() {
		// The defaults give a direct connection. Port -1 is not a usable port, so a real port must
		// be set before switching to MANUAL.
		setAddress("");
		setConnection(ProxyConnectionKeys.DIRECT);
		setPort(-1);
		setType(Proxy.Type.HTTP);
	} /* end constructor ProxyWrapper() */

	/**
	 * Creates a proxy for manual connections, otherwise a direct connection.
	 *
	 * @return The proxy to use.
	 */
	public Proxy createProxy() {
		// DIRECT, or any value other than MANUAL, falls through to Proxy.NO_PROXY.
		Proxy proxy = Proxy.NO_PROXY;

		if (getConnection() == ProxyConnectionKeys.MANUAL) {
			// InetSocketAddress rejects ports outside 0 to 65535, so the default -1 throws
			// IllegalArgumentException here.
			InetSocketAddress socket = new InetSocketAddress(getAddress(), getPort());
			proxy = new Proxy(getType(), socket);
		} /* end if */

		return proxy;
	} /* end method createProxy() */

	/**
	 * Returns the value of address.
	 *
	 * @return The address.
	 */
	public String getAddress() {
		return address;
	} /* end method getAddress() */

	/**
	 * Returns the value of connection.
	 *
	 * @return The connection.
	 */
	public ProxyConnectionKeys getConnection() {
		return connection;
	} /* end method getConnection() */

	/**
	 * Returns the value of port.
	 *
	 * @return The port.
	 */
	public int getPort() {
		return port;
	} /* end method getPort() */

	/**
	 * Returns the value of type.
	 *
	 * @return The type.
	 */
	public Proxy.Type getType() {
		return type;
	} /* end method getType() */

	/**
	 * Sets the new value of address.
	 *
	 * @param address The address to set.
	 */
	public void setAddress(final String address) {
		this.address = address;
	} /* end method setAddress() */

	/**
	 * Sets the new value of connection.
	 *
	 * @param connection The connection to set.
	 */
	public void setConnection(final ProxyConnectionKeys connection) {
		this.connection = connection;
	} /* end method setConnection() */

	/**
	 * Sets the new value of port.
	 *
	 * @param port The port to set.
	 */
	public void setPort(final int port) {
		this.port = port;
	} /* end method setPort() */

	/**
	 * Sets the new value of type.
	 *
	 * @param type The type to set.
	 */
	public void setType(final Proxy.Type type) {
		this.type = type;
	} /* end method setType() */
} /* end ProxyWrapper class declaration */
