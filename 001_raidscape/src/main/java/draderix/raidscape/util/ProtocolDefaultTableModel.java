/*
 * Table model for the network protocol table, where which cells can be edited depends on the
 * protocol list of the interface card passed in. Each isCellEditable call walks that list and
 * counts the supported protocols to find the table row that holds TELNET. It then allows column 1
 * on every row and column 3 only on that row. Column classes come from the stored cell values.
 */
package draderix.raidscape.util;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import draderix.raidscape.main.cgeneral_protocol_parameter;
import draderix.raidscape.main.cift;
import draderix.raidscape.main.cnetwork_protocol_parameter;
import draderix.raidscape.main.cnetwork_protocol_parameters;
import draderix.raidscape.main.ctelnet_protocol_parameter;

//=============================================================================
// Class: ProtocolDefaultTableModel
//
// Description:
// 1. class the defines a table with RW type definition by columns.
//	  this is specific version for use with Network Protocol table (model, view..)
//=============================================================================
public class ProtocolDefaultTableModel extends DefaultTableModel 
{
    private int		   				rwCols = 0;
	/**
	 * isCellEditable reads this on every call, so it depends on the constructor that takes a cift.
	 */
	private cift					iftCard = null;
	
    public ProtocolDefaultTableModel(Object[] ColumnNames, int iRow, cift _iftCard) 
	{
    	super(ColumnNames, iRow);
		iftCard = _iftCard;
    }
	
    public ProtocolDefaultTableModel(Object[] ColumnNames, int iRow) 
	{
    	super(ColumnNames, iRow);
    }
	
    public ProtocolDefaultTableModel(Object[] ColumnNames, int iRow, int _rwCols) 
	{
    	super(ColumnNames, iRow);
		rwCols = _rwCols;
    }
	
	public boolean isCellEditable(int iRow, int iCol) 
 	{
		cnetwork_protocol_parameters nwProtParams    = iftCard.getIftParameters().getProtocolParams();
		ArrayList				 	 arrayProtocol	 = nwProtParams.getArrayProtocol();
		int 					 	 iNumOfProtocols = nwProtParams.getNumOfProtocol();

		// first, find out all enabled protocols, and the TELNET index..
		int iloop				= 0;
		int iEnabledProtocol	= 0;
		int iTelnetIndex 		= -1;
		
		// The TELNET row is the number of supported protocols before it in array order, and null
		// entries are skipped. For example, with HTTP supported, FTP not supported and TELNET
		// supported, the count is 1 when TELNET is reached, so row 1 is the TELNET row.
		while ((iloop < iNumOfProtocols) && (arrayProtocol != null))
		{
			cnetwork_protocol_parameter 	nwPrtParam = (cnetwork_protocol_parameter)arrayProtocol.get(iloop);
			
			if (nwPrtParam == null)
			{
				iloop++;
				continue;
			}
			String 					 cProtocolNameStr = nwPrtParam.getProtocalStr();
			
			// special handling for TELNET.. Shout...
			if (cProtocolNameStr.equalsIgnoreCase("TELNET"))
			{
				ctelnet_protocol_parameter ptlPrtParam = new ctelnet_protocol_parameter(nwPrtParam);
				if (ptlPrtParam.isProtocolSuported())
				{
					iTelnetIndex = iEnabledProtocol;
					iEnabledProtocol++;
				}
			}  else
			{
				cgeneral_protocol_parameter ptlPrtParam = new cgeneral_protocol_parameter(nwPrtParam);
				if (ptlPrtParam.isProtocolSuported())
					iEnabledProtocol++;
			}
			
			iloop++;	
		}
		

		// column 1 is always editable, column 3 only on the TELNET row
		if (	(iCol == 1) ||
				((iCol == 3) && (iRow == iTelnetIndex)))
			return(true);
		
		return(false);
	}
	
	/**
	 * This overload takes a row index for callers that need the class of one cell. JTable calls
	 * only the one-argument form, which reads row 0.
	 */
	public Class getColumnClass(int RowIndex, int ColIndex)
	{
		return(dataVector.elementAt(RowIndex).elementAt(ColIndex).getClass());
	}
	
	public Class getColumnClass(int ColIndex)
	{
		return(dataVector.elementAt(0).elementAt(ColIndex).getClass());
	}

}
