/*
 * Encrypts or decrypts a file in place with AES, using a key taken from a string. Both public
 * methods call cipherFile, which streams the source through a CipherInputStream or
 * CipherOutputStream into a temporary file and then copies that result back over the source.
 * Failures are returned as the Exception instead of being thrown, and null means success.
 */
package org.velbelio.minimoney.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Collection of utility methods for handling encryption and decryption activities.
 */
public final class CryptoHelper
{

/**
 * The algorithm used for encrypting and decrypting files.
 */
private static final String ALGORITHM = "AES";

/**
 * Enciphers/Deciphers a File's content.
 * Operates based on the cipherMode:
 *
 * Cipher.ENCRYPT_MODE - Encrypt the file
 * Cipher.DECRYPT_MODE - Decrypt the file
 *
 * @param source the File to cipher
 * @param key the key to use for cipher
 * @param cipherMode determines the cipher's behavior
 * @return the Exception that occurred if the cipher failed
 */
private static Exception cipherFile( File source, String key, int cipherMode )
{
	// Stays null only when every step succeeds, so callers test the return value to detect
	// failure.
	Exception result = null;

	try
	{
		// createTempFile adds its own unique part to the time-based prefix, so calls made in the
		// same millisecond still get separate files.
		final File temp = File.createTempFile( String.valueOf( System.currentTimeMillis() ), ".tmp" );
		// A temp file left behind by a failure below is removed when the JVM exits.
		temp.deleteOnExit();

		// Any mode other than DECRYPT_MODE encrypts, not only ENCRYPT_MODE.
		if ( cipherMode == Cipher.DECRYPT_MODE )
		{
			// Decrypt the file using a Cipher Stream
			decryptFile( source, temp, key );
		}
		else
		{
			// Encrypt the file using a Cipher Stream
			encryptFile( source, temp, key );
		}

		// Copy the ciphered result to the source file
		copyFile( temp, source );

		// Delete the temp file
		temp.delete();
	}
	catch ( Exception exception )
	{
		// The ciphering completes in the temp file before the copy starts, so an error from the
		// key or the cipher is caught here while the source file is still unchanged.
		result = exception;
	}

	return result;
}

/**
 * Copies a file by reading data from one and writing to the other.
 *
 * @param source the source File to copy
 * @param target the destination File to hold the copy
 */
private static void copyFile( File source, File target ) throws Exception
{
	try ( FileInputStream in = new FileInputStream( source ); FileOutputStream out = new FileOutputStream( target ) )
	{
		copyStream( in, out );
	}
}

/**
 * Copies a stream by reading data from one stream and writing the contents to another stream.
 *
 * @param in the InputStream
 * @param out the OutputStream
 */
private static void copyStream( InputStream in, OutputStream out ) throws Exception
{
	// Data moves in 1024-byte chunks and only bytesRead bytes are written, so a short final read
	// adds no leftover bytes from the previous chunk.
	byte[] bytes = new byte[ 1024 ];
	int bytesRead = 0;

	while ( ( bytesRead = in.read( bytes ) ) != -1 )
	{
		out.write( bytes, 0, bytesRead );
	}

	// Closing here matters for a CipherOutputStream, whose close writes the final padded block.
	// The callers' try-with-resources then close again, which has no effect on a stream that is
	// already closed.
	in.close();
	out.close();
}

/**
 * Gets a CipherInputStream for a given File and key for decryption purposes.
 *
 * @param source the File to decrypt
 * @param key the key to use for decryption
 */
private static CipherInputStream createCipherInputStream( File source, String key ) throws Exception
{
	final Cipher cipher = getDecryptionCipher( key );
	// This file stream is closed only through the returned CipherInputStream, which the caller
	// must close.
	FileInputStream in = new FileInputStream( source );

	return new CipherInputStream( in, cipher );
}

/**
 * Gets a CipherOutputStream for a given File and key for encryption purposes.
 *
 * @param source the File to write the encrypted contents to
 * @param key the key to use for encryption
 */
private static CipherOutputStream createCipherOutputStream( File source, String key ) throws Exception
{
	final Cipher cipher = getEncryptionCipher( key );
	// This file stream is closed only through the returned CipherOutputStream, whose close also
	// writes the final block.
	FileOutputStream out = new FileOutputStream( source );

	return new CipherOutputStream( out, cipher );
}

/**
 * Decrypts a source File's contents and copies it to a target File.
 *
 * @param source the source File
 * @param target the decrypted contents
 * @param key the key for decryption
 */
private static void decryptFile( File source, File target, String key ) throws Exception
{
	try ( CipherInputStream in = createCipherInputStream( source, key ); FileOutputStream out = new FileOutputStream( target ) )
	{
		copyStream( in, out );
	}
}

/**
 * Deciphers a File.
 *
 * @param source the File to cipher operated upon
 * @param key the key to use for cipher
 * @return the Exception that occurred if the cipher failed
 */
public static Exception decryptFile( File source, String key )
{
	return cipherFile( source, key, Cipher.DECRYPT_MODE );
}

/**
 * Encrypts a source File's contents and copies it to a target File.
 *
 * @param source the source File
 * @param target the encrypted contents
 * @param key the key for encryption
 */
private static void encryptFile( File source, File target, String key ) throws Exception
{
	try ( FileInputStream in = new FileInputStream( source ); CipherOutputStream out = createCipherOutputStream( target, key ) )
	{
		copyStream( in, out );
	}
}

/**
 * Enciphers a File.
 *
 * @param source the File to cipher operated upon
 * @param key the key to use for cipher
 * @return the Exception that occurred if the cipher failed
 */
public static Exception encryptFile( File source, String key )
{
	return cipherFile( source, key, Cipher.ENCRYPT_MODE );
}

/**
 * Gets a Cipher by using the specified key and cipherMode.
 * The cipherMode can be:
 *
 * Cipher.DECRYPT_MODE
 * Cipher.ENCRYPT_MODE
 *
 * @param key the key to use with the cipher
 * @param cipherMode indicates if the Cipher is used for encryption or decryption
 * @return the Cipher for en/decryption
 */
private static Cipher getCipher( String key, int cipherMode ) throws Exception
{
	// A bare algorithm name leaves the mode and padding to the provider's defaults, so encryption
	// and decryption both take the same defaults from this one name.
	Cipher cipher = Cipher.getInstance( ALGORITHM );
	// The key bytes come from the platform default charset, and AES accepts only 16, 24 or 32
	// bytes. Any other length makes init throw InvalidKeyException, which cipherFile returns.
	cipher.init( cipherMode, new SecretKeySpec( key.getBytes(), ALGORITHM ) );

	return cipher;
}

/**
 * Gets a Decryption Cipher based on the specified key.
 *
 * @param key the key to use with the Cipher
 * @return the Cipher for decryption
 */
private static Cipher getDecryptionCipher( String key ) throws Exception
{
	return getCipher( key, Cipher.DECRYPT_MODE );
}

/**
 * Gets an Encryption Cipher based on the specified key.
 *
 * @param key the key to use with the Cipher
 * @return the Cipher for encryption
 */
private static Cipher getEncryptionCipher( String key ) throws Exception
{
	return getCipher( key, Cipher.ENCRYPT_MODE );
}

} // end-of-class CryptoHelper
