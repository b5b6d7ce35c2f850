/*
 * Opens one native RPC connection through OsPaxApi when the singleton is first requested, and
 * throws RpcException on any nonzero open result. Callers report each device manager's use through
 * setDeviceState, which records a per-device flag and recomputes whether every device is idle. The
 * connection is closed only from finalize, and only when all devices are idle and it is open. The
 * singleton reference is cleared at that point.
 */
package pax.util;

import android.util.Log;

import com.pax.api.BaseSystemManager;
import com.pax.api.ComputingManager;
import com.pax.api.FileOperateManager;
import com.pax.api.IccManager;
import com.pax.api.MagicManager;
import com.pax.api.PedManager;
import com.pax.api.PiccManager;
import com.pax.api.PortManager;
import com.pax.api.PrinterManager;
import com.pax.api.RpcException;

public class RpcClient {
    public final Object lock = new Object();
    private boolean rpcOpen = false;
    private static RpcClient instance;
    /**
     * Starts false and is recomputed by every setDeviceState call, so finalize closes nothing
     * until at least one state update has run.
     */
    private static boolean allDevicesIdle;
    /**
     * Indexed by DeviceType ordinal. Only the nine types matched in setDeviceState are ever
     * written; keyboard, modem and scanner stay false.
     */
    private static boolean[] deviceEnabled = new boolean[DeviceType.values().length];

    enum DeviceType {
        baseSystem,
        computing,
        fileOperate,
        icc,
        keyboard,
        magic,
        modem,
        ped,
        picc,
        port,
        scanner,
        printer
    }

    private RpcClient() throws RpcException {
        openRpc();
    }

    /**
     * Synchronized so that concurrent first calls open the RPC only once. If openRpc throws,
     * instance stays null and the next call tries again.
     */
    public static synchronized RpcClient getInstance() throws RpcException {
        if (instance == null) {
            instance = new RpcClient();
        }
        return instance;
    }

    private void closeRpc() {
        if (rpcOpen) {
            System.out.println("RpcClient close rpc");
            rpcOpen = false;
            OsPaxApi.close_rpc();
        }
    }

    /**
     * An object of any other type leaves the flags unchanged but still triggers the idle
     * recomputation below.
     */
    public static void setDeviceState(Object api, boolean b) {
        if (api instanceof BaseSystemManager) {
            deviceEnabled[DeviceType.baseSystem.ordinal()] = b;

        } else if (api instanceof ComputingManager) {
            deviceEnabled[DeviceType.computing.ordinal()] = b;

        } else if (api instanceof FileOperateManager) {
            deviceEnabled[DeviceType.fileOperate.ordinal()] = b;

        } else if (api instanceof IccManager) {
            deviceEnabled[DeviceType.icc.ordinal()] = b;

        } else if (api instanceof MagicManager) {
            deviceEnabled[DeviceType.magic.ordinal()] = b;

        } else if (api instanceof PedManager) {
            deviceEnabled[DeviceType.ped.ordinal()] = b;

        } else if (api instanceof PiccManager) {
            deviceEnabled[DeviceType.picc.ordinal()] = b;

        } else if (api instanceof PortManager) {
            deviceEnabled[DeviceType.port.ordinal()] = b;

        } else if (api instanceof PrinterManager) {
            deviceEnabled[DeviceType.printer.ordinal()] = b;
        }

        // 所有设备都未使用时才允许关闭rpc
        for (boolean i : deviceEnabled) {
            // The loop stops at the first enabled flag and sets false. The value becomes true only
            // when no flag is set, e.g. if only printer is true the result is false.
            if (i) {
                allDevicesIdle = false;
                break;
            }
            allDevicesIdle = true;
        }
    }


    private boolean openRpc() throws RpcException {
        System.out.println("RpcClient open rpc");
        // Zero means success. Two specific codes get their own log text, and every other nonzero
        // code is also thrown as a connect error.
        int result = OsPaxApi.open_rpc();
        if (result == 0) {
            System.out.println("RpcClient open rpc success!");
            rpcOpen = true;
        } else if (result == -2147479552) {
            rpcOpen = false;
            Log.e("RpcClient", "open rpc failure:ERROR_DATA_INITED," + result);
            throw new RpcException("ERROR_DATA_INITED");
        } else if (result == -2147418112) {
            rpcOpen = false;
            Log.e("RpcClient", "open rpc failure:ERROR_DATA_CONNECT," + result);
            throw new RpcException("ERROR_DATA_CONNECT");
        } else {
            rpcOpen = false;
            Log.e("RpcClient", "open rpc failure:other," + result);
            throw new RpcException("ERROR_DATA_CONNECT");
        }

        // Reached only on success, so the method never returns false.
        return true;
    }


    @Override
    public void finalize() throws Throwable {
        // Both conditions must hold. Otherwise nothing is closed and super.finalize is not called.
        if (allDevicesIdle && rpcOpen) {
            closeRpc();
            instance = null;
            System.out.println("RpcClient finalize()");
            super.finalize();
        }
    }
}
