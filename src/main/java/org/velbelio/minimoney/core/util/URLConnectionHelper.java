/*
 * Opens a URL for reading text, with shared connect and read timeouts and caching turned off, and
 * returns a BufferedReader over the response body. The one-argument overload goes through the
 * proxy overload with a direct connection.
 */
package org.velbelio.minimoney.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * The URLConnectionHelper is used to access Internet URLs in a standard way.
 */
public final class URLConnectionHelper
{

/**
 * The timeout value that all connections use for connecting/reading.
 * Can adjust the value to specific needs/speeds.
 */
private static int timeout = 15 * 1000; // 15 seconds

/**
 * Translates a URL into a reader that contains the information the URL read.
 * Uses a standard Proxy "NO_PROXY".
 *
 * @param url the address to read
 * @return the reader that contains information read from the URL
 */
public static BufferedReader openConnection( URL url ) throws IOException
{
	// NO_PROXY forces a direct connection and ignores any proxy configured for the JVM.
	return openConnection( url, Proxy.NO_PROXY );
}

/**
 * Translates a URL into a reader that contains the information the URL read.
 *
 * @param url the address to read
 * @param proxy the proxy to connect through
 * @return the reader that contains information read from the URL
 */
public static BufferedReader openConnection( URL url, Proxy proxy ) throws IOException
{
	final URLConnection connection = url.openConnection( proxy );
	InputStreamReader reader = null;

	// The same static timeout applies to both connecting and reading. A value of 0 means waiting
	// without limit, and a negative value makes these setters throw IllegalArgumentException.
	connection.setConnectTimeout( URLConnectionHelper.timeout );
	connection.setUseCaches( false ); // don't use the cache
	connection.setReadTimeout( URLConnectionHelper.timeout );

	// The reader uses the platform's default encoding
	reader = new InputStreamReader( connection.getInputStream() );

	// The connection is made when its input stream is requested, so connect and read failures come
	// out of this method as IOException. The caller owns the returned reader and must close it.
	return new BufferedReader( reader );
}

/**
 * Sets the timeout for Internet connections.
 * Default timeouts are 15 seconds.
 *
 * @param timeout the timeout in milliseconds
 */
public static void setTimeout( int timeout )
{
	// The new value applies only to connections opened afterwards, and it applies to every caller.
	URLConnectionHelper.timeout = timeout;
}

} // end-of-class URLConnectionHelper
