/*
 * EQService extends Stub. The main screen turns the IBinder it gets from binding back into this
 * interface with asInterface. Stub defines no transactions of its own. A call therefore goes
 * straight to the service object when the binder is that local Stub.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the main screen reads from and writes to EQService. Levels are in whole dB, strengths on
 * the platform's 0..1000 scale.
 */
public interface IEqService extends IInterface {
    int getMinLevel() throws RemoteException;

    int getMaxLevel() throws RemoteException;

    int getBandLevel(int band) throws RemoteException;

    int getReverbPreset() throws RemoteException;

    int getBassStrength() throws RemoteException;

    int getVirtualizerStrength() throws RemoteException;

    int getMaxVolume() throws RemoteException;

    int getStreamVolume() throws RemoteException;

    void setBandLevel(int band, int level) throws RemoteException;

    void setReverbPreset(int preset) throws RemoteException;

    void setBassStrength(int strength, boolean shouldApply) throws RemoteException;

    void setVirtualizerStrength(int strength, boolean shouldApply) throws RemoteException;

    void setSystemVolume(int vol) throws RemoteException;

    boolean isEqEnabled() throws RemoteException;

    void setEqOn(boolean eqOn) throws RemoteException;

    void setPresetName(String presetName) throws RemoteException;

    String getSongName() throws RemoteException;

    String getArtist() throws RemoteException;

    /**
     * The service runs in the app's own process, so the binder carries the interface itself.
     */
    abstract class Stub extends Binder implements IEqService {
        /**
         * attachInterface and queryLocalInterface must use the same string, or the lookup finds
         * nothing.
         */
        public static final String DESCRIPTOR = "unnamed.IEqService";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns this
            // object.
            attachInterface(this, DESCRIPTOR);
        }

        public static IEqService asInterface(IBinder binder) {
            // A null binder gives null. queryLocalInterface returns null for a binder that is not
            // a local object registered under DESCRIPTOR, so this method returns null in that case
            // too.
            return binder == null ? null : (IEqService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder.
            return this;
        }
    }
}
