/*
 * Runs one request and reply exchange over streams supplied by the caller. doAction stores its
 * arguments in fields; sendRequest then writes a 36-byte cheader and the payload. recvReply reads
 * the reply header and body by polling available() every TRANSACTION_CHECKRATE milliseconds until
 * data arrives or the retry count runs out. The result comes back as a txdata holding a status and
 * a copy of the body. doAction is synchronized because every call shares these fields.
 */
package draderix.raidscape.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import draderix.raidscape.util.rs_buffered_output_stream;
import draderix.raidscape.util.rs_data_input_stream;

/*
 * comact : transaction object - does communication.
 * a single txdata refers to one request/reply as well as error/response info.
 */
public class comact
{
    /**
     * Reply bodies are capped at this size; a negative or larger length from the header is
     * replaced by it.
     */
    private static final int MAX_OUTPUTBYTES = 1048575;
    private int opcode;
    private int datatype;
    private byte[] inputData;
    private byte[] outputData;
    private int totalBytes = 0;
    private csecurity security;
    private rs_data_input_stream dis = null;
    private rs_buffered_output_stream bos = null;
    private int status = -1;
    /**
     * checkReadReady sets this to 14 on timeout or interruption, and readBytes and recvReply read
     * it to stop early. readBytes resets it to 0 on each call.
     */
    private int readStatus = 0;
    private int nRetry = 0;  //the timeout/100 times

    public comact()
    {
        security = new csecurity();
        outputData = new byte[1];
        // This is a poll count, not milliseconds: 1200000 / 100 gives 12000 checks of 100 ms each,
        // about twenty minutes.
        nRetry = cnet.TRANSACTION_TIMEOUT/cnet.TRANSACTION_CHECKRATE;
    }

    public void setTimeOut(int timeout)
    {
        // For example, 5000 gives 50 polls. A value under 100 gives 0, and checkReadReady then
        // reports a timeout at its first check.
        nRetry = timeout/cnet.TRANSACTION_CHECKRATE;
    }

    // worker method
    public synchronized txdata doAction(int _opcode,int _datatype,byte[] doThis,
        csecurity _security, rs_data_input_stream _dis, rs_buffered_output_stream _bos)
    {
        status = -1;
        totalBytes = 0;
        opcode = _opcode;
        datatype = _datatype;
        inputData = doThis;
        security = _security;
        dis = _dis;
        bos = _bos;
        comm_run();
        return(new txdata(status, outputData, totalBytes));
    }

    // maintenance methods
    private void comm_run()
    {
        // The reply is read only when the send returned 0, so a send failure leaves status at 23
        // and totalBytes at 0.
        status = sendRequest(opcode,inputData);
        if(0 == status) {
            status = recvReply();
        }
    }

    // private worker methods

    // sending; 23 means the request could not be sent
    private int sendRequest(int opcode,byte[] data)
    {
        try {
            int datalen = 0;
            if (null != data) {
                datalen = data.length;
            }
            cheader header=new cheader(cheader.SEND_SIG,security,datatype,opcode,0,datalen);
            header.write(bos);
            if (null != data && null != bos) {
                bos.write(data, 0, data.length);
            }
            if (null != bos) { bos.flush (); }
        } catch(IOException e){
            return(23);
        }
        return(0);
    }

    // receiving; 14 means the read timed out or was interrupted, 23 a read failure
    private int recvReply()
    {
        try {
            // read reply header
            cheader recvcheader = new cheader();
            DataInputStream tmpDis = null;
            byte[] headerBuffer;
            try {
                headerBuffer = readBytes(cheader.getSize());
            }
            catch(IOException e) {
                throw e;
            }
            if(readStatus == 14)
            {
                return(14);
            }
            tmpDis = new DataInputStream(new ByteArrayInputStream(headerBuffer,0,cheader.getSize()));
            recvcheader.read(new rs_data_input_stream(tmpDis));
            // read response status and error codes
            if(recvcheader.isNoPermission()) { return(cnet.MESSAGE_NOPERMISSION); }
            totalBytes = recvcheader.getDataLen();
            if((totalBytes<0)||(totalBytes>MAX_OUTPUTBYTES)) totalBytes=MAX_OUTPUTBYTES;
            if(0 == totalBytes)
            {
                return(0);
            }
            try
            {
                outputData=readBytes(totalBytes);
            }
            catch(IOException e)
            {
                throw e;
            }
            if(readStatus == 14)
            {
                return(14);
            }
            // The first two ints of the body are a status and, when that status is nonzero, an
            // error code that becomes the result. A body shorter than eight bytes ends in an
            // EOFException, which is caught as status 23.
            tmpDis = new DataInputStream(new ByteArrayInputStream(outputData,0,8));
            status = tmpDis.readInt();
            if(0 == status) return(0);
            return(tmpDis.readInt());  //return the error code
        }
        catch(IOException e) { return (23); }
    }

    private byte[] readBytes(int byteCount) throws IOException
    {
        readStatus = 0;
        byte[] output = new byte[byteCount];
        for(int i = 0; i < byteCount;)
        {
            int availableByteCount=checkReadReady(dis);
            if(readStatus == 14)
            {break;}
            // Reads no more than the bytes still owed, so bytes of the next message stay in the
            // stream.
            if(i + availableByteCount > byteCount)
                availableByteCount = byteCount - i;
            if(availableByteCount > 0)
                i += dis.read(output,i ,availableByteCount);
        }
        return(output);
    }

    private int checkReadReady(rs_data_input_stream dis) throws IOException
    {
        int i = 0;
        int available = -1;
        while((available = dis.available()) == 0 && i < nRetry)
        {
            try {
                Thread.sleep(cnet.TRANSACTION_CHECKRATE);
                i++;
            }
            catch (InterruptedException e) {
                readStatus = 14;
                break;
            }
        }
        if(i == nRetry)
        {
            readStatus = 14;
        }
        return(available);
    }
}
