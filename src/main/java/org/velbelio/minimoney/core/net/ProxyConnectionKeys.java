package org.velbelio.minimoney.core.net;

/**
 * DIRECT means no proxy; only MANUAL uses the configured address, port and type.
 */
public enum ProxyConnectionKeys {
	DIRECT,
	MANUAL
} /* end enum ProxyConnectionKeys declaration */
