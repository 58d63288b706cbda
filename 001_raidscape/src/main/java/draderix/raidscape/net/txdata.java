package draderix.raidscape.net;

/*
 * txdata : data only - no functionality.
 * For each command we send to the server, a txdata is returned
 * by comact.
 */
public class txdata
{
	private int status = -1;
	private byte[] outputData;
	private int totalBytes = 0;
    
	public txdata(int _status,byte[] data, int length){
		status = _status;//set the status
		totalBytes = length;
		if(0 < length)outputData = new byte[totalBytes];
		else outputData = new byte[1];
		if(data != null)
			System.arraycopy(data
				,0
				,outputData
				,0
				,length);
	}
	public int getTotalBytes(){
		return totalBytes;
	}
	public int getStatus(){
		return status;
	}
	public byte[] getByteStream(){
		return outputData;
	}
}
