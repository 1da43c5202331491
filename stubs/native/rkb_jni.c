/*
 * Stand-in for the TEE key library behind System.loadLibrary("rkb_jni")
 * (io/vsim/secureelement/AuthRkbImpl). AuthRkbImpl hands in the key bytes it keeps in its key
 * database; this library encrypts the data with AES (128, 192 or 256 bit, by key length) block by
 * block (ECB), as the card's authentication algorithm needs. The data must be a whole number of
 * 16-byte blocks; otherwise IllegalArgumentException is thrown.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

static uint8_t sbox[256];

static uint8_t xtime(uint8_t x) { return (uint8_t) ((x << 1) ^ ((x & 0x80) ? 0x1b : 0)); }

static void init_sbox(void) {
  /* Builds the S-box from the multiplicative inverse in GF(2^8) and the affine map. */
  uint8_t p = 1, q = 1;
  do {
    p = p ^ (uint8_t) (p << 1) ^ ((p & 0x80) ? 0x1b : 0);
    q ^= q << 1; q ^= q << 2; q ^= q << 4;
    if (q & 0x80) q ^= 0x09;
    uint8_t x = q ^ (uint8_t) ((q << 1) | (q >> 7)) ^ (uint8_t) ((q << 2) | (q >> 6))
        ^ (uint8_t) ((q << 3) | (q >> 5)) ^ (uint8_t) ((q << 4) | (q >> 4));
    sbox[p] = x ^ 0x63;
  } while (p != 1);
  sbox[0] = 0x63;
}

static int expand_key(const uint8_t *key, int key_len, uint8_t *round_keys) {
  int nk = key_len / 4, rounds = nk + 6, total = 4 * (rounds + 1);
  uint8_t rcon = 1;
  memcpy(round_keys, key, key_len);
  for (int i = nk; i < total; i++) {
    uint8_t t[4];
    memcpy(t, round_keys + 4 * (i - 1), 4);
    if (i % nk == 0) {
      uint8_t first = t[0];
      t[0] = sbox[t[1]] ^ rcon; t[1] = sbox[t[2]]; t[2] = sbox[t[3]]; t[3] = sbox[first];
      rcon = xtime(rcon);
    } else if (nk > 6 && i % nk == 4) {
      for (int j = 0; j < 4; j++) t[j] = sbox[t[j]];
    }
    for (int j = 0; j < 4; j++) round_keys[4 * i + j] = round_keys[4 * (i - nk) + j] ^ t[j];
  }
  return rounds;
}

static void encrypt_block(uint8_t *s, const uint8_t *round_keys, int rounds) {
  for (int i = 0; i < 16; i++) s[i] ^= round_keys[i];
  for (int r = 1; r <= rounds; r++) {
    uint8_t t[16];
    /* SubBytes and ShiftRows: column c takes row i from column c + i. */
    for (int c = 0; c < 4; c++)
      for (int i = 0; i < 4; i++) t[4 * c + i] = sbox[s[4 * ((c + i) % 4) + i]];
    if (r != rounds) {
      for (int c = 0; c < 4; c++) {
        uint8_t *a = t + 4 * c, all = a[0] ^ a[1] ^ a[2] ^ a[3], a0 = a[0];
        a[0] ^= all ^ xtime(a[0] ^ a[1]);
        a[1] ^= all ^ xtime(a[1] ^ a[2]);
        a[2] ^= all ^ xtime(a[2] ^ a[3]);
        a[3] ^= all ^ xtime(a[3] ^ a0);
      }
    }
    for (int i = 0; i < 16; i++) s[i] = t[i] ^ round_keys[16 * r + i];
  }
}

JNIEXPORT jbyteArray JNICALL
Java_io_vsim_secureelement_AuthRkbImpl_rkbAesEncrypt(JNIEnv *env, jobject self, jbyteArray key,
                                                     jbyteArray data) {
  (void) self;
  jclass illegal = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
  if (key == NULL || data == NULL) {
    (*env)->ThrowNew(env, illegal, "key and data are required");
    return NULL;
  }
  jsize key_len = (*env)->GetArrayLength(env, key);
  jsize data_len = (*env)->GetArrayLength(env, data);
  if ((key_len != 16 && key_len != 24 && key_len != 32) || data_len % 16 != 0) {
    (*env)->ThrowNew(env, illegal, "key must be 16, 24 or 32 bytes and data whole 16-byte blocks");
    return NULL;
  }
  if (sbox[0] != 0x63) init_sbox();
  uint8_t key_bytes[32], round_keys[240];
  (*env)->GetByteArrayRegion(env, key, 0, key_len, (jbyte *) key_bytes);
  int rounds = expand_key(key_bytes, key_len, round_keys);
  jbyteArray out = (*env)->NewByteArray(env, data_len);
  if (out == NULL) return NULL;
  for (jsize off = 0; off < data_len; off += 16) {
    uint8_t block[16];
    (*env)->GetByteArrayRegion(env, data, off, 16, (jbyte *) block);
    encrypt_block(block, round_keys, rounds);
    (*env)->SetByteArrayRegion(env, out, off, 16, (const jbyte *) block);
  }
  memset(key_bytes, 0, sizeof key_bytes);
  memset(round_keys, 0, sizeof round_keys);
  return out;
}
