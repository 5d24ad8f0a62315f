/*
 * Builds Blowfish ciphers in CBC mode with PKCS5 padding from a key chosen by resource type, and
 * uses them to turn strings into encrypted bytes and back. Keys sit in a static map from type
 * constant to a one-element list, read through getKey. getInstance then creates a fresh instance
 * whose private init prepares one encrypting and one decrypting Cipher from the same key and
 * parameter bytes. encode and decode each finish with doFinal, so every call handles one whole
 * message.
 */
package jp.fenravia.igoan.client.cipher;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Encoder/Decoderのクラス */
public class ClientCipher {

	/** ロガー */
	private static final Logger log = LoggerFactory.getLogger(ClientCipher.class);

	/** アルゴリズム名 */
	private static final String ALGORITHM_NAME = "Blowfish";

	/** 暗号化モード */
	private static final String ALGORITHM_MODE = "CBC";

	/** パディングモード */
	private static final String PADDING_NAME = "PKCS5Padding";

	/** 初期ベクター(ECB以外で使用) */
	private static final byte[] INIT_PARAMS = {
		0x04, 0x08, 0x79, 0x7D, 0x60, 0x5C, 0x47, (byte)0xF2, 0x28, (byte)0xDB
	};

	/** 暗号化タイプ：イメージ */
	public static final int TYPE_I = 1;

	/** 暗号化タイプ：サウンド */
	public static final int TYPE_S = 2;

	/** 暗号化タイプ：Client */
	public static final int TYPE_C = 3;

	/** IK1 */
	public static final byte[] IK1 = {
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
	};

	/** SK1 */
	public static final byte[] SK1 = {
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
	};

	/** CK1 */
	public static final byte[] CK1 = {
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
	};

	/** 鍵リストマップクラス */
	private static Map<Integer, List<byte[]>> keyListMap = new HashMap<Integer, List<byte[]>>();
	static {
		// Each type gets its own list holding a single key, so getKey for TYPE_I, TYPE_S or TYPE_C
		// finds exactly one entry.
		List<byte[]> keyList = new ArrayList<byte[]>();
		keyList.add(IK1);
		keyListMap.put(TYPE_I, keyList);
		keyList = new ArrayList<byte[]>();
		keyList.add(SK1);
		keyListMap.put(TYPE_S, keyList);
		keyList = new ArrayList<byte[]>();
		keyList.add(CK1);
		keyListMap.put(TYPE_C, keyList);
	}

	/** 暗号化用Cipher */
	private Cipher encodeCipher;

	/** 復号化用Cipher */
	private Cipher decodeCipher;

	/**
	 * 鍵リストの取得
	 * @param type
	 * @return
	 */
	public static List<byte[]> getKeyList(int type) {
		return keyListMap.get(type);
	}

	/**
	 * 鍵の取得
	 * @param type
	 * @return
	 */
	public static byte[] getKey(int type) {
		byte[] key = null;
		List<byte[]> keyList = getKeyList(type);
		// A type number with no map entry, such as 0 or 4, is rejected here instead of returning
		// null.
		if (keyList == null) {
			throw new IllegalArgumentException(
				"Invalid cipher type. " + type);
		}
		// The body runs at most once: a non-empty list yields its element 0, and an empty list
		// skips the loop and leaves key null.
		for (int i = 0; 1 <= keyList.size(); i++) {
			key = keyList.get(0);
			break;
		}

		assert(key != null);
		return key;
	}

	/**
	 * インスタンスの取得
	 * @param key
	 * @return
	 */
	public synchronized static ClientCipher getInstance(byte[] key) {
		// Every call builds a separate instance with its own Cipher pair, and nothing is cached
		// between calls.
		ClientCipher cipher = new ClientCipher();
		cipher.init(key);
		return cipher;
	}

	/**
	 * 初期化処理
	 * @param key
	 */
	private void init(byte[] key) {

		SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM_NAME);
		// Any failure while preparing the parameters or ciphers is only logged, so the instance is
		// still returned and any cipher field not yet reached stays null.
		try {
			AlgorithmParameters params = AlgorithmParameters.getInstance(ALGORITHM_NAME);
			params.init(INIT_PARAMS);

			String transformation =
				ALGORITHM_NAME + "/" + ALGORITHM_MODE + "/" + PADDING_NAME;

			this.setEncodeCipher(javax.crypto.Cipher.getInstance(transformation));
			// Both directions use the same key and parameters, so bytes from encode can be read
			// back by decode on an instance built from the same key.
			this.getEncodeCipher().init(
				javax.crypto.Cipher.ENCRYPT_MODE, keySpec, params);

			this.setDecodeCipher(javax.crypto.Cipher.getInstance(transformation));
			this.getDecodeCipher().init(
				javax.crypto.Cipher.DECRYPT_MODE, keySpec, params);
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Failed to init cipher.", e);
			}
		}
	}

	/**
	 * エンコード処理
	 * @param plainStr
	 * @param charsetName
	 * @return
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public byte[] encode(String plainStr, String charsetName)
			throws IOException, GeneralSecurityException {

		javax.crypto.Cipher cipher = this.getEncodeCipher();
		byte[] plainBytes = plainStr.getBytes(charsetName);

		// doFinal pads to the 8-byte Blowfish block, so a 5-byte string encodes to 8 bytes and an
		// 8-byte string to 16. An unknown charset name fails earlier, in getBytes, with an
		// IOException subtype.
		return cipher.doFinal(plainBytes);
	}

	/**
	 * デコード処理
	 * @param cryptedBytes
	 * @param charsetName
	 * @return
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public String decode(byte[] cryptedBytes, String charsetName)
			throws IOException, GeneralSecurityException {

		javax.crypto.Cipher cipher = this.getDecodeCipher();
		// doFinal strips the PKCS5 padding. Input whose length is not a multiple of 8 raises a
		// GeneralSecurityException before any string is built.
		byte[] plainBytes = cipher.doFinal(cryptedBytes);

		return new String(plainBytes, charsetName);
	}

	/**
	 * encodeCipherの取得。
	 *
	 * @return encodeCipher
	 */
	public javax.crypto.Cipher getEncodeCipher() {
		return encodeCipher;
	}

	/**
	 * encodeCipherの設定。
	 *
	 * @param encodeCipher encodeCipher
	 */
	public void setEncodeCipher(javax.crypto.Cipher encodeCipher) {
		this.encodeCipher = encodeCipher;
	}

	/**
	 * decodeCipherの取得。
	 *
	 * @return decodeCipher
	 */
	public javax.crypto.Cipher getDecodeCipher() {
		return decodeCipher;
	}

	/**
	 * decodeCipherの設定。
	 *
	 * @param decodeCipher decodeCipher
	 */
	public void setDecodeCipher(javax.crypto.Cipher decodeCipher) {
		this.decodeCipher = decodeCipher;
	}
}
