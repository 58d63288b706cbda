/*
 * Represents one logical drive on a cift card, identified by index, and sends commands that bring
 * it online or take it offline. Both command methods build a 12-byte request made of the card ID,
 * an operation byte, the addressing-flag byte, two zero bytes and the drive index. They send it
 * through the machine owner's doNetIO and read back a result int followed by a controller ID. They
 * report success only when both the transfer status and the result are 0. The online and modified
 * flags are kept locally, and the command methods never change them.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/**
 * 一个可设置 on line / off line 的IFT逻辑驱动器
 */
public class cld {
    /**
     * Addressing modes sent as the byte after the operation code; the constructor always selects
     * SET_LD_BY_LDINDEX.
     */
    public final static byte SET_LD_BY_LDID = 0x00;

    public final static byte SET_LD_BY_LDINDEX = 0x01;

    private cift iftCard;

    private byte flag;

    private int LDIdx;

    /**
     * Local state only: callers must update it with setOnLine after a command succeeds.
     */
    private boolean isOnLine = false;

    private boolean isModify = false;

    /**
     * 参数：IFTCard——cift对象 ldidx——逻辑驱动器编号(index值)，按 LDIndex 设置
     */
    public cld(cift IFTCard, int ldidx, boolean _isOnLine) {
        iftCard = IFTCard;
        LDIdx = ldidx;
        flag = SET_LD_BY_LDINDEX;
        isOnLine = _isOnLine;
    }

    /**
     * 说明：将逻辑定为off_line 返回：设置off line是否成功
     */
    public boolean setLDOffLine() {
        try {
            // 4 bytes of card ID + 1 operation + 1 flag + 2 padding + 4 index = 12 bytes.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(12);
            rs_data_output_stream oos = new rs_data_output_stream(baos);
            oos.writeInt(iftCard.getCardID());
            oos.writeByte(LOG_DRV_OFFLINE);
            oos.writeByte(flag);
            // The zero short places the index int at byte offset 8.
            oos.writeShort(0);
            oos.writeInt(LDIdx);

            txdata txr = iftCard.getMachine().getOwner().doNetIO(
                    90, 1, baos.toByteArray());
            // A nonzero transfer status returns false without reading the reply body.
            if (txr.getStatus() != 0) {
                new rsexception(new cerror("setLDOffLine()", "Command failed!",
                                            cerror.WARNING));
                return false;
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(txr
                    .getByteStream());
            rs_data_input_stream ois = new rs_data_input_stream(bais);
            int return_value = 0;

            // The reply holds the result int first and then the controller ID, which is read and
            // discarded.
            return_value = ois.readInt();
            ois.readInt(); //controller ID
            if (return_value == 0) return true;

            new rsexception(new cerror("setLDOffLine()",
                            "Communications Error:Unable to set LD off line. ",
                            cerror.WARNING));
            return false;
        } catch (IOException e) {
            // Each failure path builds an rsexception around a cerror and returns false; stream
            // failures are marked CRITICAL and the others WARNING.
            new rsexception(new cerror("setLDOffLine()", "Unable to set LD off line",
                                        e,
                                        cerror.CRITICAL));
            return false;
        } catch (Error r) {
            new rsexception(new cerror("setLDOffLine()", "Unable to set LD off line",
                                        r, cerror.WARNING));
            return false;
        } catch (RuntimeException r) {
            new rsexception(new cerror("setLDOffLine()", "Unable to set LD off line",
                                        r, cerror.WARNING));
            return false;
        }
    }

    /**
     * 说明：将逻辑定为on_line 返回：设置on line是否成功
     */
    public boolean setLDOnLine() {
        // Same request layout and reply handling as setLDOffLine; only the operation byte
        // LOG_DRV_ONLINE differs.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(12);
            rs_data_output_stream oos = new rs_data_output_stream(baos);
            oos.writeInt(iftCard.getCardID());
            oos.writeByte(LOG_DRV_ONLINE);
            oos.writeByte(flag);
            oos.writeShort(0);
            oos.writeInt(LDIdx);

            txdata txr = iftCard.getMachine().getOwner().doNetIO(
                    90, 1, baos.toByteArray());
            if (txr.getStatus() != 0) {
                new rsexception(new cerror("setLDOnLine()", "Command failed!",
                                            cerror.WARNING));
                return false;
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(txr
                    .getByteStream());
            rs_data_input_stream ois = new rs_data_input_stream(bais);
            int return_value = 0;

            return_value = ois.readInt();
            ois.readInt(); //controller ID
            if (return_value == 0) return true;

            new rsexception(new cerror("setLDOnLine()",
                            "Communications Error:Unable to set LD on line. ",
                            cerror.WARNING));
            return false;
        } catch (IOException e) {
            new rsexception(new cerror("setLDOnLine()", "Unable to set LD on line",
                                        e,
                                        cerror.CRITICAL));
            return false;
        } catch (Error r) {
            new rsexception(new cerror("setLDOnLine()", "Unable to set LD on line",
                                        r, cerror.WARNING));
            return false;
        } catch (RuntimeException r) {
            new rsexception(new cerror("setLDOnLine()", "Unable to set LD on line",
                                        r, cerror.WARNING));
            return false;
        }
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public int getLDIdx() {
        return LDIdx;
    }

    public void setOnLine(boolean _isOnLine) {
        isOnLine = _isOnLine;

    }

    public boolean isModify() {
        return isModify;
    }

    public void setModify(boolean _isModify) {
        isModify = _isModify;
    }

    /**
     * The text reflects the local flag, not a state queried from the card.
     */
    public String toString() {
        return isOnLine ? Messages.getString("cld_on-line") : Messages
                .getString("cld_off-line"); //$NON-NLS-1$
    }

    /**
     * Operation codes written at byte offset 4 of the request.
     */
    public final static int LOG_DRV_ONLINE = 0x00; // OnLine the specific LD

    public final static int LOG_DRV_OFFLINE = 0x01; // OffLine the specific LD
}
