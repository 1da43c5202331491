/*
 * Implements the MD5/SHA-1 PRF cryptography of TLS 1.0 and 1.1 for two PSK suites. deriveKeys
 * turns the table PSK and both randoms into a master secret plus per-direction MAC keys, cipher
 * keys and IVs, all stored in ConnectionState. wrap and unwrap then apply MAC-then-encrypt CBC
 * records with those keys, advancing the sequence numbers and chaining each IV from the last
 * ciphertext block. computeFinished feeds the handshake transcript hash through prf, which
 * combines two pHash expansions. deriveKeys must run before the others, which read the fields it
 * sets.
 */
package securechannel;

import esim.encoding.OctetString;
import io.vsim.card.uicc.tls.TlsState;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 提供加解密、密钥生成等功能
 */
public final class TlsCrypto {

    /**
     * 使用安全通道密钥信息加密
     *
     * @param record 待加密数据
     * @param state  状态机
     * @return 加密后的record
     */
    public static OctetString wrap(TlsRecord record, ConnectionState state) {
        // 处理mac
        // 计算并复制mac
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        // The MAC covers the 8-byte big-endian sequence number followed by the serialized record
        // while it still holds plaintext, so it must be computed before the payload is replaced
        // below.
        buffer.putLong(0, state.writeSequence);
        byte[] seq = buffer.array();
        byte[] mac = hmac(state.clientMacKey, //
                OctetString.builder().addBytes(seq).addOctets(record.serialize()).build().toByteArray(), //
                state.macAlgorithm);
        // 更新序列号
        state.writeSequence += 1L;
        // 复制mac放在加密区
        OctetString encryptedData = //
                OctetString.builder().addOctets(record.payload).addBytes(mac).build();

        // 对填充区添加padding
        int n = state.clientIv.length;
        int m = encryptedData.length() + 1;
        // padding ranges from 1 to n; with n = 16 and 25 bytes of payload and MAC, m = 26, padding
        // = 16 - 10 = 6, and padRight adds seven bytes of value 6, bringing the total to 32, a
        // whole number of blocks for the NoPadding cipher.
        int padding = n - m % n;

        encryptedData = encryptedData.padRight((byte) padding, padding + 1);

        // 对加密区加密
        byte[] encrypted;
        try {
            // 按照加密算法进行加密
            Cipher cipher = Cipher.getInstance(state.cipherTransformation);
            SecretKeySpec keySpec = new SecretKeySpec(state.clientKey, state.cipherAlgorithm);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(state.clientIv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            encrypted = cipher.doFinal(encryptedData.toByteArray());
        }
        // 加密失败，返回空数据
        catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | //
               InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            // A cipher failure yields an empty record, though writeSequence has already advanced.
            return OctetString.EMPTY;
        }

        // 更新record中的加密内容
        record.payload = OctetString.of(encrypted);

        // 更新下一次加密使用的初始化向量（密文的最后一个分组）
        OctetString next = //
                record.payload.dropFirst(record.payload.length() - state.clientIv.length);
        // The last ciphertext block becomes the IV for the next record, so records must be wrapped
        // in the order they are sent.
        state.clientIv = next.toByteArray();

        // 输出加密后的record
        return record.serialize();
    }

    /**
     * Chains HMACs: A(1) = HMAC(seed), A(i) = HMAC(A(i-1)), and each output block is HMAC(A(i) +
     * seed), until at least length bytes exist, then truncated. With HMAC-SHA1 and length 48,
     * three 20-byte blocks give 60 bytes, cut to 48.
     */
    public static OctetString pHash(byte[] secretKey, byte[] seed, String macAlgorithm, int length) {
        OctetString k = OctetString.of(seed);
        OctetString r = OctetString.builder().build();
        do {
            k = OctetString.of(hmac(secretKey, k.toByteArray(), macAlgorithm));
            byte[] hmac = hmac( secretKey, OctetString.builder().addOctets(k).addBytes(seed).build().toByteArray(), macAlgorithm);
            r = OctetString.builder().addOctets(r).addBytes(hmac).build();
        } while (r.length() < length);

        return r.slice(0, length);
    }

    /**
     * An unknown cipher suite returns without setting anything, leaving any earlier keys and
     * algorithm names in state.
     */
    public static void deriveKeys(ConnectionState state) {
        // master secret 48 byte
        // client mac key 20 byte
        // server mac key 20 byte
        // client encrypt key 24/16 byte
        // server encrypt key 24/16 byte
        // client iv 8/16 byte
        // server iv 8/16 byte
        // key_block 长度 104 byte
        int keyLen;
        int ivLen;

        // 选择加密算法
        switch (state.cipherSuite) {
            // TLS_PSK_WITH_3DES_EDE_CBC_SHA
            case 139:
                state.cipherTransformation = "DESede/CBC/NoPadding";
                state.cipherAlgorithm = "DESede";
                state.macAlgorithm = "HmacSHA1";
                state.macLength = 20;
                keyLen = 24;
                ivLen = 8;
                break;
            // TLS_PSK_WITH_AES_128_CBC_SHA
            case 140:
                state.cipherTransformation = "AES/CBC/NoPadding";
                state.cipherAlgorithm = "AES";
                state.macAlgorithm = "HmacSHA1";
                state.macLength = 20;
                keyLen = 16;
                ivLen = 16;
                break;
            default:
                return;
        }

        // 从密钥表获取PSK
        byte[] psk = KeyTable.getKey(state.keyIndex);
        byte[] clientRandom = state.clientRandom;
        // For PSK suites the pre-master secret is a 2-byte length N, N zero bytes, N again and the
        // PSK; a 16-byte PSK gives 2 + 16 + 2 + 16 = 36 bytes.
        byte[] serverRandom = state.serverRandom;

        // 构造pre_master_secret
        byte[] pre_master_secret = OctetString.builder().addShorts((short) psk.length)//
                .addBytes(new byte[psk.length])//
                .addShorts((short) psk.length)//
                .addBytes(psk).build().toByteArray();

        // 构造seed
        byte[] seed = OctetString.builder().addBytes(clientRandom).addBytes(serverRandom).build().toByteArray();

        // 生成master_secret
        byte[] master_secret = prf(pre_master_secret, "master secret".getBytes(), seed, 48);
        clientRandom = state.clientRandom;
        serverRandom = state.serverRandom;

        // 构造seed
        seed = OctetString.builder().addBytes(serverRandom).addBytes(clientRandom).build().toByteArray();

        // 生成key_block，长度是104 byte
        OctetString keyBlock = OctetString.of(prf(master_secret, "key expansion".getBytes(), seed, 104));

        // 设置master secret
        state.masterSecret = master_secret;

        // 提取出所需的key
        int index = 0;
        // 设置client mac key
        state.clientMacKey = keyBlock.slice(index, 20).toByteArray();
        index += 20;

        // 设置server mac key
        state.serverMacKey = keyBlock.slice(index, index + 20).toByteArray();
        index += 20;

        // 设置client key
        state.clientKey = keyBlock.slice(index, index + keyLen).toByteArray();
        index += keyLen;

        // 设置server key
        state.serverKey = keyBlock.slice(index, index + keyLen).toByteArray();
        index += keyLen;

        // 设置client iv
        state.clientIv = keyBlock.slice(index, index + ivLen).toByteArray();
        // After this step index is 88 for AES or 96 for 3DES, so the 104-byte block leaves exactly
        // 16 or 8 bytes, matching ivLen, for the server IV.
        index += ivLen;

        // 设置server iv
        state.serverIv = keyBlock.dropFirst(index).toByteArray();
    }

    /**
     * Returns an empty array instead of throwing, which in unwrap shows up as a MAC mismatch.
     */
    public static byte[] hmac(byte[] key, byte[] data, String algorithm) {

        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(secretKeySpec);
            return mac.doFinal(data);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            return new byte[]{};
        }
    }

    /**
     * Splits secret into halves of ceil(n/2) bytes that share the middle byte when n is odd; a
     * 36-byte pre-master secret gives bytes 0-17 to HMAC-MD5 and 18-35 to HMAC-SHA1. Both
     * expansions use label plus seed and are XORed to length bytes.
     */
    public static byte[] prf(byte[] secret, byte[] label, byte[] seed, int length) {
        int len = ((secret.length + 1) / 2);
        byte[] md5Secret = OctetString.of(secret).slice(0, len).toByteArray();
        byte[] sha1Screet = OctetString.of(secret).dropFirst(secret.length - len).toByteArray();

        byte[] md5 = pHash(md5Secret, OctetString.builder().addBytes(label).addBytes(seed).build().toByteArray(), "HmacMD5", length)
                .xor(pHash(sha1Screet, OctetString.builder().addBytes(label).addBytes(seed).build().toByteArray(), "HmacSHA1", length))
                .toByteArray();

        return md5;
    }

    /**
     * 使用安全通道密钥信息解密
     *
     * @param record 待解密数据
     * @param state  状态机
     * @return 出错时返回alert，成功时返回null
     */
    public static Alert unwrap(TlsRecord record, ConnectionState state) {
        // 提取下一次使用的IV
        byte[] iv = record.payload.dropFirst(record.payload.length() - state.clientIv.length).toByteArray();
        // 对加密内容进行解密
        byte[] data;
        // The last ciphertext block, measured by the client IV length since both directions share
        // the block size, was taken before decryption and becomes serverIv only after the MAC
        // matches.
        try {
            Cipher cipher = Cipher.getInstance(state.cipherTransformation);
            SecretKeySpec keySpec = new SecretKeySpec(state.serverKey, state.cipherAlgorithm);
            IvParameterSpec ivSpec = new IvParameterSpec(state.serverIv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            data = cipher.doFinal(record.payload.toByteArray());
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException
                 | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            return new Alert(Alert.FATAL, Alert.DECRYPTION_FAILED);
        }

        // 去除padding
        if (data.length == 0) {
            return new Alert(Alert.FATAL, Alert.BAD_RECORD_MAC);
        }
        // The last byte gives the padding length; padding, its length byte and the MAC must fit,
        // so 32 bytes with padding 6 leave 32 - 7 - 20 = 5 bytes of payload.
        int paddingLength = data[data.length - 1] & 0xFF;
        if (paddingLength + 1 + state.macLength > data.length) {
            return new Alert(Alert.FATAL, Alert.BAD_RECORD_MAC);
        }
        // Every padding byte must equal the length byte, as wrap writes them.
        for (int i = data.length - paddingLength - 1; i < data.length - 1; i++) {
            if ((data[i] & 0xFF) != paddingLength) {
                return new Alert(Alert.FATAL, Alert.BAD_RECORD_MAC);
            }
        }

        // 提取解密后的内容
        OctetString encryptedData = OctetString.of(data).slice(0, data.length - paddingLength - 1);
        // 提取MAC field
        OctetString macField = encryptedData.dropFirst(encryptedData.length() - state.macLength);
        // 设置record内容
        record.payload = encryptedData.slice(0, encryptedData.length() - state.macLength);

        // 计算MAC field
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // The MAC is recomputed over the record after its payload is cut to the plaintext,
        // mirroring wrap; readSequence advances even when the check then fails.
        buffer.putLong(0, state.readSequence);
        byte[] seq = buffer.array();
        // 计算MAC
        byte[] mac = hmac(state.serverMacKey, //
                OctetString.builder().addBytes(seq).addOctets(record.serialize()).build().toByteArray(), //
                state.macAlgorithm);
        // 更新读序列号
        state.readSequence += 1L;

        // 验证MAC
        if (!Arrays.equals(macField.toByteArray(), mac)) {
            return new Alert(Alert.FATAL, Alert.BAD_RECORD_MAC);
        }

        // 更新initial vector
        state.serverIv = iv;
        return null;
    }

    /**
     * 计算Finished数据
     *
     * @param state 状态机
     * @return 计算得到的数据
     */
    public static byte[] computeFinished(ConnectionState state) {

        // 构造label
        String label;
        // States up to CLIENT_FINISHED compute the client's Finished; later states compute the
        // server's for comparison.
        if (state.tlsState.val() <= TlsState.CLIENT_FINISHED.val()) {
            label = "client finished";
        } else {
            label = "server finished";
        }

        // 构造seed
        byte[] seed;
        try {
            // The seed is the 16-byte MD5 digest followed by the 20-byte SHA-1 digest of all
            // handshake messages so far, 36 bytes in total, and the PRF output is 12 bytes.
            byte[] md5 = MessageDigest.getInstance("md5").digest(state.handshakeMessages.toByteArray());
            byte[] sha1 = MessageDigest.getInstance("SHA1").digest(state.handshakeMessages.toByteArray());
            seed = OctetString.builder().addBytes(md5).addBytes(sha1).build().toByteArray();
        } catch (NoSuchAlgorithmException e) {
            // 未成功构造seed，使用空数据
            seed = OctetString.EMPTY.toByteArray();
        }

        return prf(state.masterSecret, label.getBytes(), //
                seed, //
                12);
    }

}
