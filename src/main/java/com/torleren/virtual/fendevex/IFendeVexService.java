/*
 * Defines a Binder contract for a soft SIM service, with a client proxy, a server-side dispatcher,
 * a null-aware parcelable helper and a do-nothing default. A caller gets an IFendeVexService from
 * Stub.asInterface. Across processes, each call goes through Proxy2, which writes the interface
 * token and the arguments into a Parcel, sends them with a fixed transaction code from 1 to 24,
 * and reads an exception header and then an int result from the reply. On the service side,
 * Stub.onTransact checks the token, reads the arguments in the same order, calls the abstract
 * method a subclass implements, and writes the result back. Array parameters act as outputs: only
 * their length is sent, the service fills a fresh array of that length, and the proxy copies the
 * returned elements into the caller's array.
 */
package com.torleren.virtual.fendevex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.torleren.virtual.fendevex.client.profile.ApnInfo;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

/**
 * Binder interface of the soft SIM service.
 */
public interface IFendeVexService extends IInterface {
    /**
     * A subclass supplies the interface methods, and this Binder turns each incoming transaction
     * code into a call on one of them; the codes and argument order here must mirror Proxy2
     * exactly.
     */
    public static abstract class Stub extends Binder implements IFendeVexService {
        /**
         * Holds nothing but the remote binder, so every method builds, sends and recycles its own
         * pair of parcels and keeps no state between calls.
         */
        public static class Proxy2 implements IFendeVexService {
            /**
             * Every transaction goes to this binder, and asBinder hands the same object out so the
             * proxy can be passed on or compared.
             */
            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int getSlotState(final int slotId) throws RemoteException {
                // Every proxy method follows this shape. It obtains request and reply parcels from
                // the pool and writes the interface token first so the stub's enforceInterface
                // accepts the call. It then writes the arguments and transacts with flags 0, so
                // the call waits for the reply, and reads the exception header before any result.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    data.writeInt(slotId);
                    // Code 10 must match case 10 in onTransact; for slotId 2 the request holds the
                    // token and then the int 2, and the reply holds the no-exception header and
                    // then the int result.
                    this.remote.transact(10, data, reply, 0);
                    // Throws here if the reply carries an exception instead of a result, so the
                    // int below is read only after a successful call.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // The finally block returns both parcels to the pool even when transact or
                    // readException throws, so no parcel is left unrecycled on failure.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int fillLongs(final long[] values) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // Only the array's length crosses, never its contents; a null array throws
                    // NullPointerException here before anything is sent, so callers must pass an
                    // array sized to what they want back.
                    data.writeInt(values.length);
                    this.remote.transact(21, data, reply, 0);
                    reply.readException();
                    final int result = reply.readInt();
                    // Copies the service's longs into the caller's array in place; Parcel requires
                    // the returned length to equal values.length, which holds because the stub
                    // allocates exactly the length it received.
                    reply.readLongArray(values);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int downloadProfile(final byte[] bytes, final boolean flag, final String text, final ApnInfo[] apns, final ProfileInfo[] profiles) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // bytes may be null; writeByteArray records that, and case 5 rebuilds it with
                    // createByteArray, which then yields null.
                    data.writeByteArray(bytes);
                    // The boolean travels as an int, 1 or 0, and case 5 turns any nonzero value
                    // back into true.
                    data.writeInt(flag ? 1 : 0);
                    data.writeString(text);
                    // The APN entries are sent with their contents, unlike profiles, which only
                    // tells the service how many result slots the caller provides.
                    data.writeTypedArray(apns, 0);
                    data.writeInt(profiles.length);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    final int result = reply.readInt();
                    // Fills the caller's profiles with what the service stored in its array of the
                    // same length; slots the service left null come back null.
                    reply.readTypedArray(profiles, ProfileInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int updateProfile(final int number, final String text, final String text2) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    data.writeInt(number);
                    data.writeString(text);
                    data.writeString(text2);
                    // The order int, string, string matches the readInt, readString, readString
                    // calls that case 9 makes as method arguments.
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int listProfilesSince(final String text, final long value, final ProfileInfo[] profiles) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    data.writeString(text);
                    // The long follows the string and the length of profiles follows the long, the
                    // order in which case 18 reads them.
                    data.writeLong(value);
                    data.writeInt(profiles.length);
                    this.remote.transact(18, data, reply, 0);
                    reply.readException();
                    final int result = reply.readInt();
                    reply.readTypedArray(profiles, ProfileInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int registerCallback(final IFendeVexServiceCallback fendeVexServiceCallback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // The callback crosses as a strong binder reference, and case 1 rebuilds an
                    // IFendeVexServiceCallback from it through that interface's own
                    // Stub.asInterface.
                    data.writeStrongInterface(fendeVexServiceCallback);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getProfiles(final String text, final ProfileInfo[] profiles) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    data.writeString(text);
                    // Only text is an input here; profiles contributes just its length and is
                    // refilled from the reply the same way as in listProfilesSince.
                    data.writeInt(profiles.length);
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                    final int result = reply.readInt();
                    reply.readTypedArray(profiles, ProfileInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int readFields(final int number, final String text, final String[] values) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    data.writeInt(number);
                    data.writeString(text);
                    // The int and the string are inputs; the String array is an output, so only
                    // its length is sent, and it is refilled from the reply after the result.
                    data.writeInt(values.length);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    final int result = reply.readInt();
                    // Replaces each element of values with the string the service stored at that
                    // index, null where it stored nothing.
                    reply.readStringArray(values);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int unregisterCallback(final IFendeVexServiceCallback fendeVexServiceCallback) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // Sends the callback the same way as registerCallback, under code 2 instead of
                    // 1.
                    data.writeStrongInterface(fendeVexServiceCallback);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // No arguments beyond the token, so the reply holds only the exception header
                    // and the int.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // Same token-only request as getStatus but under code 4, which case 4 routes
                    // to getVersion.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int removeProfile(final String text) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // A null text is allowed by writeString and arrives at the service as null
                    // through readString.
                    data.writeString(text);
                    this.remote.transact(15, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCardCount() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // Code 16 takes no arguments; the count is whatever int the service writes
                    // after the no-exception header.
                    this.remote.transact(16, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int disableProfile(final String text) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    data.writeString(text);
                    // Code 6 here and code 8 in enableProfile carry the same single-string
                    // payload, so only the code tells the stub which method to call.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int fillStrings(final String[] values) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // As in fillLongs, the length alone tells the stub how large an array to
                    // allocate for the service to fill.
                    data.writeInt(values.length);
                    this.remote.transact(20, data, reply, 0);
                    reply.readException();
                    final int result = reply.readInt();
                    reply.readStringArray(values);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int fillInts(final int[] values) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    data.writeInt(values.length);
                    // Mirrors fillLongs for ints, under code 22; readIntArray also requires the
                    // returned length to equal values.length.
                    this.remote.transact(22, data, reply, 0);
                    reply.readException();
                    final int result = reply.readInt();
                    reply.readIntArray(values);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int removeProfiles(final String[] values) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // Treated on the wire like fillStrings: the service receives an array of nulls
                    // of this length, not the caller's strings, and whatever it stores there is
                    // copied back into values.
                    data.writeInt(values.length);
                    this.remote.transact(23, data, reply, 0);
                    reply.readException();
                    final int result = reply.readInt();
                    reply.readStringArray(values);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int addProfile(final ProfileInfo profileInfo) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // Writes a presence int before the profile, so a null profileInfo reaches the
                    // service as null; case 11 reads it back with the matching
                    // ParcelHelper.readParcelable.
                    ParcelHelper.writeParcelable(data, profileInfo, 0);
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int selectSlot(final int slotId) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // slotId goes as a plain int and case 19 passes readInt straight into
                    // selectSlot.
                    data.writeInt(slotId);
                    this.remote.transact(19, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setProfileLimit(final String text, final long value) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    data.writeString(text);
                    // The long is written after the string, the same order case 13 uses for its
                    // two read calls.
                    data.writeLong(value);
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int enableProfile(final String text) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    data.writeString(text);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setProfileRange(final String text, final long first, final long second) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    data.writeString(text);
                    data.writeLong(first);
                    // The two longs follow the string in the order first, second; case 17
                    // evaluates its three read calls left to right, so the order is kept.
                    data.writeLong(second);
                    this.remote.transact(17, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getProfilesOf(final String text, final ProfileInfo[] profiles) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    data.writeString(text);
                    data.writeInt(profiles.length);
                    // Same payload layout as getProfiles, but code 12 routes it to getProfilesOf
                    // instead of code 14.
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                    final int result = reply.readInt();
                    reply.readTypedArray(profiles, ProfileInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resetService() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torleren.virtual.fendevex.IFendeVexService");
                    // Returns nothing, yet the call still waits for the reply and reads its
                    // exception header, so a failure reported by the service surfaces here.
                    this.remote.transact(24, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it,
            // which is how asInterface detects a caller in the same process.
            this.attachInterface(this, "com.torleren.virtual.fendevex.IFendeVexService");
        }

        /**
         * A null binder yields null. A binder in the same process whose attached interface is an
         * IFendeVexService is returned as is, so calls skip parceling and arrays reach the
         * implementation by reference, contents included. Any other binder is wrapped in a new
         * Proxy2.
         */
        public static IFendeVexService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.torleren.virtual.fendevex.IFendeVexService");
            if (queryLocalInterface != null && queryLocalInterface instanceof IFendeVexService) {
                return (IFendeVexService) queryLocalInterface;
            }
            return new Proxy2(binder);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so passing it to another process gives clients the
            // object they wrap in Proxy2.
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // Only codes from 1 to 16777215 carry an interface token to check; enforceInterface
            // throws SecurityException when the token differs, so a mismatched client fails before
            // any argument is read, while codes outside the range skip the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.torleren.virtual.fendevex.IFendeVexService");
            }
            // For this code the stub replies with the descriptor string alone and reports the
            // transaction handled, letting a remote caller learn which interface the binder
            // implements.
            if (code == 1598968902) {
                reply.writeString("com.torleren.virtual.fendevex.IFendeVexService");
                return true;
            }
            switch (code) {
                default: {
                    // Codes with no case below, such as anything above 24, fall back to Binder's
                    // own handling, which decides the return value.
                    return super.onTransact(code, data, reply, flags);
                }
                case 24: {
                    // Each case calls the implementation first and writes the no-exception header
                    // only after it returns, followed by any result, in the order the proxy reads
                    // them.
                    this.resetService();
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    // The length read here came from the caller's array; a non-negative value such
                    // as 3 gives a fresh array of three nulls, while a negative value leaves the
                    // array null.
                    final int length = data.readInt();
                    String[] values = null;
                    if (length >= 0) {
                        values = new String[length];
                    }
                    final int removeProfiles = this.removeProfiles(values);
                    reply.writeNoException();
                    reply.writeInt(removeProfiles);
                    // The array goes after the result so the proxy can read the int first and then
                    // copy the elements into its own array.
                    reply.writeStringArray(values);
                    return true;
                }
                case 22: {
                    final int length = data.readInt();
                    int[] values = null;
                    if (length >= 0) {
                        // Allocated fresh for every call, so the implementation only sees zeros of
                        // the requested length, never values from the client.
                        values = new int[length];
                    }
                    final int fillInts = this.fillInts(values);
                    reply.writeNoException();
                    reply.writeInt(fillInts);
                    // writeIntArray writes the length before the elements, which is what the
                    // proxy's readIntArray checks against its own array.
                    reply.writeIntArray(values);
                    return true;
                }
                case 21: {
                    final int length = data.readInt();
                    long[] values = null;
                    if (length >= 0) {
                        values = new long[length];
                    }
                    final int fillLongs = this.fillLongs(values);
                    reply.writeNoException();
                    reply.writeInt(fillLongs);
                    reply.writeLongArray(values);
                    return true;
                }
                case 20: {
                    final int length = data.readInt();
                    String[] values = null;
                    if (length >= 0) {
                        values = new String[length];
                    }
                    final int fillStrings = this.fillStrings(values);
                    reply.writeNoException();
                    reply.writeInt(fillStrings);
                    reply.writeStringArray(values);
                    return true;
                }
                case 19: {
                    // The slot number is read inline as the argument; no other data follows it in
                    // the request.
                    final int selectSlot = this.selectSlot(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(selectSlot);
                    return true;
                }
                case 18: {
                    final String text = data.readString();
                    final long value = data.readLong();
                    final int length = data.readInt();
                    ProfileInfo[] profiles = null;
                    if (length >= 0) {
                        profiles = new ProfileInfo[length];
                    }
                    final int listProfilesSince = this.listProfilesSince(text, value, profiles);
                    reply.writeNoException();
                    reply.writeInt(listProfilesSince);
                    // Each element is written after a presence marker, so null entries the
                    // implementation left unset survive the trip; the flag 1 is passed to each
                    // element's writeToParcel.
                    reply.writeTypedArray(profiles, 1);
                    return true;
                }
                case 17: {
                    // Java evaluates the three read calls left to right, giving string, first
                    // long, second long, exactly the order setProfileRange's proxy wrote them.
                    final int profileRange = this.setProfileRange(data.readString(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    reply.writeInt(profileRange);
                    return true;
                }
                case 16: {
                    final int cardCount = this.getCardCount();
                    reply.writeNoException();
                    reply.writeInt(cardCount);
                    return true;
                }
                case 15: {
                    final int removeProfile = this.removeProfile(data.readString());
                    reply.writeNoException();
                    reply.writeInt(removeProfile);
                    return true;
                }
                case 14: {
                    final String text = data.readString();
                    final int length = data.readInt();
                    ProfileInfo[] profiles = null;
                    if (length >= 0) {
                        profiles = new ProfileInfo[length];
                    }
                    // The implementation receives the same fresh array that is written to the
                    // reply afterwards, so anything it stores there is what the proxy copies back.
                    final int profileCount = this.getProfiles(text, profiles);
                    reply.writeNoException();
                    reply.writeInt(profileCount);
                    reply.writeTypedArray(profiles, 1);
                    return true;
                }
                case 13: {
                    // String first, then long, matching setProfileLimit's proxy write order.
                    final int profileLimit = this.setProfileLimit(data.readString(), data.readLong());
                    reply.writeNoException();
                    reply.writeInt(profileLimit);
                    return true;
                }
                case 12: {
                    final String text = data.readString();
                    final int length = data.readInt();
                    ProfileInfo[] profiles = null;
                    if (length >= 0) {
                        profiles = new ProfileInfo[length];
                    }
                    final int profilesOf = this.getProfilesOf(text, profiles);
                    reply.writeNoException();
                    reply.writeInt(profilesOf);
                    reply.writeTypedArray(profiles, 1);
                    return true;
                }
                case 11: {
                    // The helper returns Object, hence the cast; a presence marker of 0 makes the
                    // argument null without calling the creator.
                    final int profile = this.addProfile((ProfileInfo) ParcelHelper.readParcelable(data, ProfileInfo.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(profile);
                    return true;
                }
                case 10: {
                    final int slotState = this.getSlotState(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(slotState);
                    return true;
                }
                case 9: {
                    // The reads run left to right as int, string, string, mirroring
                    // updateProfile's proxy writes.
                    final int updateProfile = this.updateProfile(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(updateProfile);
                    return true;
                }
                case 8: {
                    final int enableProfile = this.enableProfile(data.readString());
                    reply.writeNoException();
                    reply.writeInt(enableProfile);
                    return true;
                }
                case 7: {
                    final int number = data.readInt();
                    final String text = data.readString();
                    final int length = data.readInt();
                    String[] values = null;
                    if (length >= 0) {
                        values = new String[length];
                    }
                    final int fields = this.readFields(number, text, values);
                    reply.writeNoException();
                    reply.writeInt(fields);
                    reply.writeStringArray(values);
                    return true;
                }
                case 6: {
                    final int disableProfile = this.disableProfile(data.readString());
                    reply.writeNoException();
                    reply.writeInt(disableProfile);
                    return true;
                }
                case 5: {
                    // Reads in the exact order the proxy wrote: byte array, flag int, string, APN
                    // array, then the length for the profiles output.
                    final byte[] bytes = data.createByteArray();
                    final boolean flag = data.readInt() != 0;
                    final String text = data.readString();
                    // createTypedArray builds new ApnInfo objects from the parcel, so the
                    // implementation works on its own copies, not on the client's objects.
                    final ApnInfo[] apns = data.createTypedArray(ApnInfo.CREATOR);
                    final int length = data.readInt();
                    ProfileInfo[] profiles = null;
                    if (length >= 0) {
                        profiles = new ProfileInfo[length];
                    }
                    final int downloadProfile = this.downloadProfile(bytes, flag, text, apns, profiles);
                    reply.writeNoException();
                    reply.writeInt(downloadProfile);
                    reply.writeTypedArray(profiles, 1);
                    return true;
                }
                case 4: {
                    final int version = this.getVersion();
                    reply.writeNoException();
                    reply.writeInt(version);
                    return true;
                }
                case 3: {
                    final int status = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                }
                case 2: {
                    // The strong binder is turned back into a callback interface before the call;
                    // case 1 uses the same path for registration.
                    final int unregisterCallback = this.unregisterCallback(IFendeVexServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(unregisterCallback);
                    return true;
                }
                case 1: {
                    final int registerCallback = this.registerCallback(IFendeVexServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(registerCallback);
                    return true;
                }
            }
        }
    }

    /**
     * Encodes an optional Parcelable as a presence int followed by its contents, which lets
     * addProfile send null; readers and writers must use the matching pair or the parcel falls out
     * of step.
     */
    class ParcelHelper {
        public static Object readParcelable(final Parcel parcel, final Parcelable.Creator creator) {
            // Delegates with a raw Creator, so callers get an Object back and cast it, as case 11
            // does.
            return readNullableParcelable(parcel, creator);
        }

        public static void writeParcelable(final Parcel parcel, final Parcelable parcelable, final int flags) {
            writeNullableParcelable(parcel, parcelable, flags);
        }

        public static <T> T readNullableParcelable(final Parcel parcel, final Parcelable.Creator<T> creator) {
            // Example: a null profile was written as the single int 0, so this returns null and
            // consumes nothing more; a present one was written as 1 followed by its fields, which
            // createFromParcel consumes.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        public static <T extends Parcelable> void writeNullableParcelable(final Parcel parcel, final T parcelable, final int flags) {
            // The marker is written before the contents because the reader checks it first;
            // leaving it out would make the reader take the first field as the marker.
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            }
            else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * Every method returns 0, resetService does nothing, and output arrays are left untouched, so
     * it acts as an implementation without any service behind it; because asBinder returns null,
     * it cannot be handed to another process as a binder.
     */
    class Default implements IFendeVexService {
        @Override
        public int getSlotState(int slotId) throws RemoteException {
            return 0;
        }

        @Override
        public int fillLongs(long[] values) throws RemoteException {
            return 0;
        }

        @Override
        public int downloadProfile(byte[] bytes, boolean flag, String text, ApnInfo[] apns, ProfileInfo[] profiles) throws RemoteException {
            return 0;
        }

        @Override
        public int updateProfile(int number, String text, String text2) throws RemoteException {
            return 0;
        }

        @Override
        public int listProfilesSince(String text, long value, ProfileInfo[] profiles) throws RemoteException {
            return 0;
        }

        @Override
        public int registerCallback(IFendeVexServiceCallback fendeVexServiceCallback) throws RemoteException {
            return 0;
        }

        @Override
        public int getProfiles(String text, ProfileInfo[] profiles) throws RemoteException {
            return 0;
        }

        @Override
        public int readFields(int number, String text, String[] values) throws RemoteException {
            return 0;
        }

        @Override
        public int unregisterCallback(IFendeVexServiceCallback fendeVexServiceCallback) throws RemoteException {
            return 0;
        }

        @Override
        public int getStatus() throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // Null here means this object has no binder to send, unlike Stub, which returns
            // itself, and Proxy2, which returns its remote binder.
            return null;
        }

        @Override
        public int getVersion() throws RemoteException {
            return 0;
        }

        @Override
        public int removeProfile(String text) throws RemoteException {
            return 0;
        }

        @Override
        public int getCardCount() throws RemoteException {
            return 0;
        }

        @Override
        public int disableProfile(String text) throws RemoteException {
            return 0;
        }

        @Override
        public int fillStrings(String[] values) throws RemoteException {
            return 0;
        }

        @Override
        public int removeProfiles(String[] values) throws RemoteException {
            return 0;
        }

        @Override
        public int fillInts(int[] values) throws RemoteException {
            return 0;
        }

        @Override
        public int addProfile(ProfileInfo profileInfo) throws RemoteException {
            return 0;
        }

        @Override
        public int selectSlot(int slotId) throws RemoteException {
            return 0;
        }

        @Override
        public int setProfileLimit(String text, long value) throws RemoteException {
            return 0;
        }

        @Override
        public int enableProfile(String text) throws RemoteException {
            return 0;
        }

        @Override
        public int setProfileRange(String text, long first, long second) throws RemoteException {
            return 0;
        }

        @Override
        public int getProfilesOf(String text, ProfileInfo[] profiles) throws RemoteException {
            return 0;
        }

        @Override
        public void resetService() throws RemoteException {}
    }

    /**
     * profileInfo may be null, since it crosses with ParcelHelper's presence marker.
     */
    int addProfile(ProfileInfo profileInfo) throws RemoteException;

    int disableProfile(String text) throws RemoteException;

    /**
     * bytes, flag, text and apns are inputs; profiles is output-only on the wire, and its length
     * limits how many entries the service can return.
     */
    int downloadProfile(byte[] bytes, boolean flag, String text, ApnInfo[] apns, ProfileInfo[] profiles) throws RemoteException;

    int enableProfile(String text) throws RemoteException;

    /**
     * fillInts, fillLongs and fillStrings take output-only arrays: the service gets a new array of
     * the same length, its writes are copied back, and the int return travels separately in the
     * reply.
     */
    int fillInts(int[] values) throws RemoteException;

    int fillLongs(long[] values) throws RemoteException;

    int fillStrings(String[] values) throws RemoteException;

    int getCardCount() throws RemoteException;

    /**
     * The array's initial contents are never sent to a remote service, only its length.
     */
    int getProfiles(String text, ProfileInfo[] profiles) throws RemoteException;

    int getProfilesOf(String text, ProfileInfo[] profiles) throws RemoteException;

    int getSlotState(int slotId) throws RemoteException;

    int getStatus() throws RemoteException;

    int getVersion() throws RemoteException;

    int listProfilesSince(String text, long value, ProfileInfo[] profiles) throws RemoteException;

    int readFields(int number, String text, String[] values) throws RemoteException;

    /**
     * The callback crosses as a binder; the int result is whatever the service writes after the
     * no-exception header.
     */
    int registerCallback(IFendeVexServiceCallback fendeVexServiceCallback) throws RemoteException;

    int removeProfile(String text) throws RemoteException;

    /**
     * Despite taking strings, only the array's length reaches a remote service, and the array is
     * overwritten with what the service stores in it.
     */
    int removeProfiles(String[] values) throws RemoteException;

    int selectSlot(int slotId) throws RemoteException;

    int setProfileLimit(String text, long value) throws RemoteException;

    /**
     * first is written before second, and case 17 relies on that order when it reads them.
     */
    int setProfileRange(String text, long first, long second) throws RemoteException;

    /**
     * The only method with no result value; its transaction still waits for the reply and checks
     * the exception header.
     */
    void resetService() throws RemoteException;

    int unregisterCallback(IFendeVexServiceCallback fendeVexServiceCallback) throws RemoteException;

    /**
     * number travels as an int and both strings may be null, since writeString and readString
     * carry null.
     */
    int updateProfile(int number, String text, String text2) throws RemoteException;
}
