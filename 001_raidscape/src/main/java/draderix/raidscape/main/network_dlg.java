/*
 * Shows a channel's network settings from a cchldata object in a Swing dialog and lets the user
 * edit them: static IP, mask and gateway, the MAC address, the transfer speeds and the dynamic IP
 * assignment mechanisms. The constructor builds nested GridBag and Box panels, registers the
 * listeners and then calls loadControls to fill the widgets from chlData. Item listeners on the
 * three checkboxes enable or grey dependent fields. Add and Remove move protocolObj entries
 * between Ava_List and Sel_List, and selectListItem re-selects an entry and refreshes the buttons
 * after each change. OK checks the static fields and writes back to chlData, while Cancel only
 * sets the discard flag before closing.
 */
package draderix.raidscape.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.myComponentUtil;
import draderix.raidscape.util.myList;

/**
 * Every widget is a package-private field that the constructor places and the handlers read, so a
 * widget must be declared here before the constructor can lay it out.
 */
public class network_dlg extends rs_dialog
{
	/**
	 * Holds the normal text-field background, taken from STA_GW_TextField before any field is
	 * greyed. The handlers put it back on re-enabled fields and use Color.lightGray on disabled
	 * ones.
	 */
	private Color EnableColor;
	/**
	 * Source of every displayed value and target of OK and Cancel; release_resouce sets it to
	 * null, so loadControls or updateStaticIPPanel would then throw NullPointerException.
	 */
	private cchldata chlData;

	/**
	 * Layout comes first, then listener registration, then loadControls, so every widget exists
	 * and is wired before data is pushed into it.
	 */
	public network_dlg(Frame parent,boolean modal,cchldata chlData)
	{
		super(parent,modal);

		this.chlData = chlData;

		setTitle(Messages.getString("network_dlg_Change_Network_Settings."));
		// Kept hidden until the caller shows it, so the caller chooses when a modal dialog starts
		// blocking.
		setVisible(false);

		OK_Button.setText(Messages.getString("OK"));
		OK_Button.setMnemonic(Messages.getMnemonic("mnemonic.OK"));
		PhyCh_Label.setText(Messages.getString("network_dlg_Physical_Channel_No"));
		// The channel number and current speed are display-only and never read back by OK.
		PhyChNo_TextField.setEditable(false);
		CurSpeed_TextField.setEditable(false);
		JLabel1.setText(Messages.getString("network_dlg_Current_Transfer_Speed"));

		// The single shared paneConstraints is mutated between addCompToGridBagLayout calls, so
		// each component uses whatever fill, weightx, insets and anchor are current. Text fields
		// get HORIZONTAL with weight 50 to absorb extra width, labels get NONE with weight 0. Each
		// block restores HORIZONTAL/50 afterwards so the next block starts from the same state.
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.anchor = GridBagConstraints.WEST;
		paneConstraints.insets = new Insets(5, 5, 5, 5);
		paneConstraints.weightx = 50.0d;
		paneConstraints.weighty = 0d;

		panelChanelNo.setLayout(new GridBagLayout());
		myComponentUtil.addCompToGridBagLayout(panelChanelNo,PhyChNo_TextField,paneConstraints,1,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelChanelNo,CurSpeed_TextField,paneConstraints,4,0,1,1);
		paneConstraints.fill = GridBagConstraints.NONE;
		paneConstraints.weightx = 0d;
		// A 30-pixel strut in column 2 separates the channel-number pair (columns 0–1) from the
		// speed pair (columns 3–4).
		myComponentUtil.addCompToGridBagLayout(panelChanelNo,Box.createHorizontalStrut(30),paneConstraints,2,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelChanelNo,PhyCh_Label,paneConstraints,0,0,1,1);
		myComponentUtil.addCompToGridBagLayout(panelChanelNo,JLabel1,paneConstraints,3,0,1,1);

		// region 网络速度部分
		paneConstraints.fill = GridBagConstraints.HORIZONTAL;
		paneConstraints.weightx = 50.0d;

		//<editor-fold defaultstate="collapsed" desc="网络速度(封装到Speed_Panel)">
		Speed_Panel.setLayout(new BorderLayout());
		{
			// 网络速度可由用户配置
			DynSpeed_CheckBox.setText(Messages.getString("network_dlg_Transfer_Speed_Configurable"));
			// The user can't toggle this checkbox or DynMac_CheckBox; both only reflect chlData,
			// and their state decides whether the speed checkboxes and the MAC field are editable.
			DynSpeed_CheckBox.setEnabled(false);
			// MAC地址可由用户配置
			DynMac_CheckBox.setEnabled(false);

			speed_Panel.setLayout(new BorderLayout());
			{
				M10_CheckBox.setText(Messages.getString("network_dlg_10M"));
				M100_CheckBox.setText(Messages.getString("network_dlg_100M"));
				G1_CheckBox.setText(Messages.getString("network_dlg_1G"));
				panelTransSpeedNego.setLayout(new GridBagLayout());
				// The three speed options sit in one row, columns 0 to 2, matching bits 0x01, 0x02
				// and 0x04 read in loadControls.
				myComponentUtil.addCompToGridBagLayout(panelTransSpeedNego,M10_CheckBox,paneConstraints,0,0,1,1);
				myComponentUtil.addCompToGridBagLayout(panelTransSpeedNego,M100_CheckBox,paneConstraints,1,0,1,1);
				myComponentUtil.addCompToGridBagLayout(panelTransSpeedNego,G1_CheckBox,paneConstraints,2,0,1,1);
				speed_Panel.add(panelTransSpeedNego);
			}

			panelTransSpeedInfo.setLayout(new GridBagLayout());
			panelTransSpeedInfo.setBorder(myComponentUtil.getWindowsBorder());
			myComponentUtil.addCompToGridBagLayout(panelTransSpeedInfo,DynSpeed_CheckBox,paneConstraints,0,0,1,1);
			myComponentUtil.addCompToGridBagLayout(panelTransSpeedInfo,speed_Panel,paneConstraints,0,1,1,1);
			Speed_Panel.add(panelTransSpeedInfo);
		}
		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="静态IP(封装到static_IP_Panel)">
		static_IP_Panel.setLayout(new BorderLayout());
		{
			JLabel4.setText(Messages.getString("IP_Address"));
			JLabel5.setText(Messages.getString("network_dlg_Subnet_Mask"));
			JLabel6.setText(Messages.getString("network_dlg_Gateway"));

			// 前3个重点变量
			panelStaticIP.setLayout(new GridBagLayout());
			{
				myComponentUtil.addCompToGridBagLayout(panelStaticIP,STA_IP_TextField,paneConstraints,1,0,1,1);
				myComponentUtil.addCompToGridBagLayout(panelStaticIP,STA_MASK_TextField,paneConstraints,1,1,1,1);
				myComponentUtil.addCompToGridBagLayout(panelStaticIP,STA_GW_TextField,paneConstraints,1,2,1,1);
				// A 150-pixel strut in the field column, row 3, gives the static text fields a
				// minimum width even when they are empty.
				myComponentUtil.addCompToGridBagLayout(panelStaticIP,Box.createHorizontalStrut(150),paneConstraints,1,3,1,1);
				{
					paneConstraints.fill = GridBagConstraints.NONE;
					paneConstraints.weightx = 0d;

					// 对齐
					myComponentUtil.addCompToGridBagLayout(panelStaticIP,JLabel4,paneConstraints,0,0,1,1);
					myComponentUtil.addCompToGridBagLayout(panelStaticIP,JLabel5,paneConstraints,0,1,1,1);
					myComponentUtil.addCompToGridBagLayout(panelStaticIP,JLabel6,paneConstraints,0,2,1,1);

					paneConstraints.fill = GridBagConstraints.HORIZONTAL;
					paneConstraints.weightx = 50.0d;
				}
			}

			// IP审核放在OK对应的操作中
			static_IP_Panel.add(panelStaticIP);
		}
		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="动态IP(封装到dynamic_IP_Panel)">
		dynamic_IP_Panel.setLayout(new BorderLayout());
		{
			DynIP_CheckBox.setText(Messages.getString("network_dlg_Enable_Dynamic_IP_Assignment"));
			// 后3个重点变量
			JLabel7.setText(Messages.getString("IP_Address"));
			// 不可编辑
			DYN_IP_TextField.setEditable(false);
			JLabel8.setText(Messages.getString("network_dlg_Subnet_Mask"));
			DYN_MASK_TextField.setEditable(false);
			JLabel9.setText(Messages.getString("network_dlg_Gateway"));
			DYN_GW_TextField.setEditable(false);
			panelDynamicIPLabel.setLayout(new GridBagLayout());
			{
				// This border belongs to the static panel, not to the dynamic panel being built
				// around it.
				panelStaticIP.setBorder(myComponentUtil.getWindowsBorder());
				myComponentUtil.addCompToGridBagLayout(panelDynamicIPLabel,DYN_IP_TextField,paneConstraints,1,0,1,1);
				myComponentUtil.addCompToGridBagLayout(panelDynamicIPLabel,DYN_MASK_TextField,paneConstraints,1,1,1,1);
				myComponentUtil.addCompToGridBagLayout(panelDynamicIPLabel,DYN_GW_TextField,paneConstraints,1,2,1,1);
				{
					paneConstraints.fill = GridBagConstraints.NONE;
					paneConstraints.weightx = 0d;

					// 对齐
					myComponentUtil.addCompToGridBagLayout(panelDynamicIPLabel,JLabel7,paneConstraints,0,0,1,1);
					myComponentUtil.addCompToGridBagLayout(panelDynamicIPLabel,JLabel8,paneConstraints,0,1,1,1);
					myComponentUtil.addCompToGridBagLayout(panelDynamicIPLabel,JLabel9,paneConstraints,0,2,1,1);

					paneConstraints.fill = GridBagConstraints.HORIZONTAL;
					paneConstraints.weightx = 50.0d;
				}
			}

			// 后面4个重点变量
			DynmicIP_Mode_Panel.setLayout(new BorderLayout());
			{
				Multi_CheckBox.setText(Messages.getString("network_dlg_Multiple_Mechanisms_Supported"));
				// 不可用
				Multi_CheckBox.setEnabled(false);
				use_DHCP_CheckBox.setText(Messages.getString("network_dlg_DHCP"));
				// 不可用
				use_DHCP_CheckBox.setEnabled(false);
				use_BOOTP_CheckBox.setText(Messages.getString("network_dlg_BOOTP"));
				// 不可用
				use_BOOTP_CheckBox.setEnabled(false);
				use_RARP_CheckBox.setText(Messages.getString("network_dlg_RARP"));
				// 不可用
				use_RARP_CheckBox.setEnabled(false);
				panelSupportIP.setLayout(new GridBagLayout());
				{
					paneConstraints.insets = new Insets(1, 1, 1, 1);

					panelSupportIP.setBorder(myComponentUtil.getWindowsBorder());
					// Multi_CheckBox spans all three columns above the row of DHCP, BOOTP and
					// RARP.
					myComponentUtil.addCompToGridBagLayout(panelSupportIP,Multi_CheckBox,paneConstraints,0,0,3,1);
					myComponentUtil.addCompToGridBagLayout(panelSupportIP,use_DHCP_CheckBox,paneConstraints,0,1,1,1);
					myComponentUtil.addCompToGridBagLayout(panelSupportIP,use_BOOTP_CheckBox,paneConstraints,1,1,1,1);
					myComponentUtil.addCompToGridBagLayout(panelSupportIP,use_RARP_CheckBox,paneConstraints,2,1,1,1);

					paneConstraints.insets = new Insets(5, 5, 5, 5);
				}
				DynmicIP_Mode_Panel.add(panelSupportIP,BorderLayout.CENTER);
			}

			Seq_Panel.setLayout(new BorderLayout());
			{
				// Fixed preferred and minimum sizes stop the list scroll panes collapsing when
				// their lists are empty.
				JScrollPane1.setPreferredSize(new Dimension(90, 81));
				JScrollPane1.setMinimumSize(new Dimension(90, 81));
				Add_Button.setText(Messages.getString("network_dlg_Add"));
				Add_Button.setMnemonic(Messages.getMnemonic("network_dlg.mnemonic.Add"));
				Add_Button.setEnabled(false);
				Remove_Button.setText(Messages.getString("network_dlg_Remove"));
				Remove_Button.setMnemonic(Messages.getMnemonic("network_dlg.mnemonic.Remove"));
				Remove_Button.setEnabled(false);

				JScrollPane2.setPreferredSize(new Dimension(90, 81));
				JScrollPane2.setMinimumSize(new Dimension(90, 81));
				JLabel3.setText(Messages.getString("network_dlg_Supported"));
				JLabel10.setText(Messages.getString("network_dlg_Selected"));
				panelDynamicIPAss.setLayout(new GridBagLayout());
				{
					// Each list spans rows 1–2 so Add and Remove can stack in column 1 between
					// them.
					myComponentUtil.addCompToGridBagLayout(panelDynamicIPAss,JScrollPane1,paneConstraints,0,1,1,2);
					myComponentUtil.addCompToGridBagLayout(panelDynamicIPAss,Add_Button,paneConstraints,1,1,1,1);
					myComponentUtil.addCompToGridBagLayout(panelDynamicIPAss,Remove_Button,paneConstraints,1,2,1,1);
					myComponentUtil.addCompToGridBagLayout(panelDynamicIPAss,JScrollPane2,paneConstraints,2,1,1,2);
					{
						paneConstraints.fill = GridBagConstraints.NONE;
						// The two list headings are centered over their lists; the anchor goes
						// back to WEST right after so other components stay left-aligned.
						paneConstraints.anchor = GridBagConstraints.CENTER;

						myComponentUtil.addCompToGridBagLayout(panelDynamicIPAss,JLabel3,paneConstraints,0,0,1,1);
						myComponentUtil.addCompToGridBagLayout(panelDynamicIPAss,JLabel10,paneConstraints,2,0,1,1);

						paneConstraints.fill = GridBagConstraints.HORIZONTAL;
						paneConstraints.anchor = GridBagConstraints.WEST;
					}
				}

				Seq_Panel.add(panelDynamicIPAss);
			}

			panelDynamicIP.setLayout(new GridBagLayout());
			{
				myComponentUtil.addCompToGridBagLayout(panelDynamicIP,panelDynamicIPLabel,paneConstraints,0,0,1,1);
				myComponentUtil.addCompToGridBagLayout(panelDynamicIP,DynIP_CheckBox,paneConstraints,0,1,1,1);
				myComponentUtil.addCompToGridBagLayout(panelDynamicIP,DynmicIP_Mode_Panel,paneConstraints,0,2,1,1);
				myComponentUtil.addCompToGridBagLayout(panelDynamicIP,Seq_Panel,paneConstraints,0,3,1,1);
			}

			dynamic_IP_Panel.add(panelDynamicIP);
		}
		//</editor-fold>
		//<editor-fold defaultstate="collapsed" desc="MAC地址(封装到Mac_Panel)">
		Mac_Panel.setLayout(new BorderLayout());
		{
			DynMac_CheckBox.setText(Messages.getString("network_dlg_MAC_Address_Configurable"));
			JLabel2.setText(Messages.getString("network_dlg_MAC_Address"));

			// 可由用户配置
			panelMACAddr.setLayout(new GridBagLayout());
			{
				myComponentUtil.addCompToGridBagLayout(panelMACAddr,DynMac_CheckBox,paneConstraints,0,0,2,1);
				myComponentUtil.addCompToGridBagLayout(panelMACAddr,MAC_TextField,paneConstraints,1,1,1,1);
				{
					paneConstraints.fill = GridBagConstraints.NONE;
					paneConstraints.weightx = 0d;

					// 对齐
					myComponentUtil.addCompToGridBagLayout(panelMACAddr,JLabel2,paneConstraints,0,1,1,1);

					paneConstraints.fill = GridBagConstraints.HORIZONTAL;
					paneConstraints.weightx = 50.0d;
				}
			}

			Mac_Panel.add(panelMACAddr);
		}
		//</editor-fold>

		panelContentLeft.setLayout(new BoxLayout(panelContentLeft,BoxLayout.Y_AXIS));

		panelContentLeft.add(static_IP_Panel);
		panelContentLeft.add(Box.createVerticalStrut(10));
		panelContentLeft.add(Mac_Panel);
		panelContentLeft.add(Box.createVerticalStrut(10));
		panelContentLeft.add(Speed_Panel);

		panelContent.setLayout(new BoxLayout(panelContent,BoxLayout.X_AXIS));
		panelContent.add(panelContentLeft);
		panelContent.add(Box.createHorizontalStrut(10));
		panelContent.add(dynamic_IP_Panel);

		cancel_Button.setText(Messages.getString("Cancel"));
		cancel_Button.setMnemonic(Messages.getMnemonic("mnemonic.Cancel"));

		panelFuncBtn.setLayout(new BoxLayout(panelFuncBtn,BoxLayout.X_AXIS));
		panelFuncBtn.add(Box.createHorizontalGlue());
		panelFuncBtn.add(OK_Button);
		panelFuncBtn.add(Box.createHorizontalStrut(5));
		panelFuncBtn.add(cancel_Button);

		// Sel_List sits in the right pane under the "Selected" heading, Ava_List in the left pane
		// under "Supported".
		JScrollPane2.getViewport().add(Sel_List);
		JScrollPane1.getViewport().add(Ava_List);

		panelTotal.setLayout(new BoxLayout(panelTotal,BoxLayout.Y_AXIS));
		panelTotal.setBorder(myComponentUtil.getWindowsBorder());
		panelTotal.add(panelChanelNo);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelContent);
		panelTotal.add(Box.createVerticalStrut(10));
		panelTotal.add(panelFuncBtn);

		Container contentPane = getContentPane();

		contentPane.setLayout(new BorderLayout());
		contentPane.add(panelTotal,BorderLayout.CENTER);

		static_IP_Panel.setBorder(static_IP_Border);
		dynamic_IP_Panel.setBorder(dynamic_IP_Border);
		Mac_Panel.setBorder(mac_address_Border);
		Speed_Panel.setBorder(net_speed_Border);
		speed_Panel.setBorder(speed_Border);
		DynmicIP_Mode_Panel.setBorder(dynamicIP_mode_Border);
		Seq_Panel.setBorder(seq_Border);

		// Read here, before any handler has greyed a field, so the captured colour is the enabled
		// one.
		EnableColor = STA_GW_TextField.getBackground();

		SymItem lSymItem = new SymItem();

		// DynIPCheckBox_itemStateChanged is reached only through this listener, when setSelected
		// in loadControls actually changes the box's state. Registration must therefore come
		// before loadControls.
		DynMac_CheckBox.addItemListener(lSymItem);
		DynSpeed_CheckBox.addItemListener(lSymItem);
		DynIP_CheckBox.addItemListener(lSymItem);

		SymAction lSymAction = new SymAction();

		Add_Button.addActionListener(lSymAction);
		Remove_Button.addActionListener(lSymAction);
		cancel_Button.addActionListener(lSymAction);
		OK_Button.addActionListener(lSymAction);

		// Runs last so the data and the enabled states reflect chlData as soon as the dialog is
		// shown.
		loadControls();
	}

	/**
	 * Grows the window once by its decoration insets, so the size set before the peer exists
	 * becomes the inner area. Example: 400x300 with insets top 30 and 4 elsewhere becomes 408x334.
	 * The frameSizeAdjusted flag keeps a later addNotify from growing it again.
	 */
	@Override
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
		{
			return;
		}
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width,insets.top + insets.bottom + d.height);
	}
	// Used by addNotify
	boolean frameSizeAdjusted = false;

	JLabel PhyCh_Label = new JLabel();
	JTextField PhyChNo_TextField = new JTextField();
	JTextField CurSpeed_TextField = new JTextField();
	JLabel JLabel1 = new JLabel();

	JPanel Speed_Panel = new JPanel();

	JCheckBox DynSpeed_CheckBox = new JCheckBox();

	JPanel speed_Panel = new JPanel();

	JCheckBox M10_CheckBox = new JCheckBox();
	JCheckBox M100_CheckBox = new JCheckBox();
	JCheckBox G1_CheckBox = new JCheckBox();
	JPanel static_IP_Panel = new JPanel();

	JLabel JLabel4 = new JLabel();
	JTextField STA_IP_TextField = new JTextField();
	JTextField STA_MASK_TextField = new JTextField();

	JLabel JLabel5 = new JLabel();
	JLabel JLabel6 = new JLabel();
	JTextField STA_GW_TextField = new JTextField();
	JPanel dynamic_IP_Panel = new JPanel();
	JCheckBox DynIP_CheckBox = new JCheckBox();
	JLabel JLabel7 = new JLabel();
	JTextField DYN_IP_TextField = new JTextField();

	JLabel JLabel8 = new JLabel();
	JTextField DYN_MASK_TextField = new JTextField();

	JLabel JLabel9 = new JLabel();
	JTextField DYN_GW_TextField = new JTextField();

	JPanel DynmicIP_Mode_Panel = new JPanel();

	JCheckBox Multi_CheckBox = new JCheckBox();
	JCheckBox use_DHCP_CheckBox = new JCheckBox();
	JCheckBox use_BOOTP_CheckBox = new JCheckBox();
	JCheckBox use_RARP_CheckBox = new JCheckBox();

	JPanel Seq_Panel = new JPanel();

	JScrollPane JScrollPane1 = new JScrollPane();
	JButton Add_Button = new JButton();
	JButton Remove_Button = new JButton();
	JScrollPane JScrollPane2 = new JScrollPane();
	JLabel JLabel3 = new JLabel();
	JLabel JLabel10 = new JLabel();
	JPanel Mac_Panel = new JPanel();

	JCheckBox DynMac_CheckBox = new JCheckBox();
	JTextField MAC_TextField = new JTextField();
	JLabel JLabel2 = new JLabel();
	JButton OK_Button = new JButton();
	JButton cancel_Button = new JButton();

	/**
	 * Ava_List holds mechanisms that the mode bits offer but that are not yet chosen; Sel_List
	 * holds the chosen ones in the order OK writes them.
	 */
	myList Sel_List = new myList();
	myList Ava_List = new myList();

	TitledBorder static_IP_Border = new TitledBorder(Messages.getString("network_dlg_Static_IP_Information"));
	TitledBorder dynamic_IP_Border = new TitledBorder(Messages.getString("network_dlg_Dynamic_IP_Information"));
	TitledBorder mac_address_Border = new TitledBorder(Messages.getString("network_dlg_MAC_Address_Information"));
	TitledBorder net_speed_Border = new TitledBorder(Messages.getString("network_dlg_Transfer_Speed_Information"));
	TitledBorder speed_Border = new TitledBorder(Messages.getString("network_dlg_Transfer_Speeds_To_Negotiate"));
	TitledBorder dynamicIP_mode_Border = new TitledBorder(Messages.getString("network_dlg_Supported_IP_Assignment_Mechanisms"));
	TitledBorder seq_Border = new TitledBorder(Messages.getString("network_dlg_Dynamic_IP_Assignment_Mechanism_List"));

	JPanel panelChanelNo = new JPanel();
	JPanel panelStaticIP = new JPanel();
	JPanel panelMACAddr = new JPanel();
	JPanel panelMACAddrLabel = new JPanel();
	JPanel panelTransSpeedInfo = new JPanel();
	JPanel panelTransSpeedNego = new JPanel();
	JPanel panelContentLeft = new JPanel();
	JPanel panelDynamicIP = new JPanel();
	JPanel panelDynamicIPLabel = new JPanel();
	JPanel panelSupportIP = new JPanel();
	JPanel panelDynamicIPAss = new JPanel();
	JPanel panelContent = new JPanel();
	JPanel panelFuncBtn = new JPanel();
	JPanel panelTotal = new JPanel();

	/**
	 * Shared by every layout call in the constructor; see the notes there on why its field order
	 * matters.
	 */
	GridBagConstraints paneConstraints = new GridBagConstraints();

	// <editor-fold defaultstate="collapsed" desc="加载配置信息">
	public void loadControls()
	{
		PhyChNo_TextField.setText(chlData.getPhysChlNo() + "");
		CurSpeed_TextField.setText(chlData.getCurrentSpeedStr());

		if (!chlData.isIPAddDym())
		{
			STA_IP_TextField.setText(chlData.getStaticIP().getStrIP());
			STA_MASK_TextField.setText(chlData.getStaticIP().getStrMask());
			STA_GW_TextField.setText(chlData.getStaticIP().getStrGW());
		}

		DynMac_CheckBox.setSelected(chlData.isMacAddDym());
		MAC_TextField.setText(chlData.getMacAddressStr());
		// 首次调用设置是否支持
		DynMacCheckBox_itemStateChanged(null);

		DynSpeed_CheckBox.setSelected(chlData.isSpeedDym());
		// 10M
		M10_CheckBox.setSelected((chlData.getSpeedMode() & 0x01) == 0x01);
		// 100M
		M100_CheckBox.setSelected((chlData.getSpeedMode() & 0x02) == 0x02);
		// 1G
		G1_CheckBox.setSelected((chlData.getSpeedMode() & 0x04) == 0x04);
		// 首次调用设置是否支持
		DynSpeedCheckBox_itemStateChanged(null);

		if (chlData.isIPAddDym())
		{
			DYN_IP_TextField.setText(chlData.getDynamicIP().getStrIP());
			DYN_MASK_TextField.setText(chlData.getDynamicIP().getStrMask());
			DYN_GW_TextField.setText(chlData.getDynamicIP().getStrGW());
		}

		DynIP_CheckBox.setSelected(chlData.isIPAddDym());

		Multi_CheckBox.setSelected((chlData.getDynamicIPMode() & 0x80) == 0x80);
		// DHCP
		use_DHCP_CheckBox.setSelected((chlData.getDynamicIPMode() & 0x01) == 0x01);
		// BOOTP
		use_BOOTP_CheckBox.setSelected((chlData.getDynamicIPMode() & 0x02) == 0x02);
		// RARP
		use_RARP_CheckBox.setSelected((chlData.getDynamicIPMode() & 0x04) == 0x04);

		// Both lists are cleared first so repeated calls rebuild them rather than add duplicates.
		Sel_List.removeAll();
		Ava_List.removeAll();

		// Ava_List is seeded in DHCP, BOOTP, RARP order with each mechanism whose mode bit is set.
		if (use_DHCP_CheckBox.isSelected())
		{
			Ava_List.addObj(protocolDHCP);
		}
		if (use_BOOTP_CheckBox.isSelected())
		{
			Ava_List.addObj(protocolBOOTP);
		}
		if (use_RARP_CheckBox.isSelected())
		{
			Ava_List.addObj(protocolRARP);
		}

		// Codes 1, 2 and 3 in the stored list name DHCP, BOOTP and RARP; any other value, such as
		// 0 in an unused slot, matches no case and is skipped. Example: mode 0x03 and list {2,1,0}
		// leave Ava_List empty and Sel_List as [BOOTP, DHCP]. The Multi bit is not checked here,
		// so several entries can load even when Multi is unset.
		byte[] lDynamicList = chlData.getDynamicList();

		byte protocol;
		protocolObj obj;

		for (int i = 0; i < lDynamicList.length; i++)
		{
			protocol = lDynamicList[i];
			obj = null;

			switch (protocol)
			{
				case 1:
					obj = protocolDHCP;
					break;
				case 2:
					obj = protocolBOOTP;
					break;
				case 3:
					obj = protocolRARP;
					break;
			}
			if (obj != null)
			{
				Ava_List.removeItemObj(obj);
				Sel_List.addObj(obj);
			}
		}

		// 修正选中项目,再更新按钮
		selectListItem(0,0);
	}

	/**
	 * Add needs an entry in Ava_List and Remove needs one in Sel_List, but both stay disabled
	 * whenever dynamic assignment is unchecked.
	 */
	private void updateAddRemoveButton()
	{
		// 动态网络设置更换按钮
		if (DynIP_CheckBox.isSelected())
		{
			Add_Button.setEnabled(Ava_List.getItemCount() > 0);
			Remove_Button.setEnabled(Sel_List.getItemCount() > 0);
		}
		else
		{
			Add_Button.setEnabled(false);
			Remove_Button.setEnabled(false);
		}
	}

	/**
	 * Clamps each requested index to that list's last entry and leaves an empty list unselected.
	 * Callers pass the item counts so the selection lands on the last entry. Example: after moving
	 * DHCP out of [DHCP, BOOTP, RARP], the call (2,1) selects RARP at 1 and DHCP at 0.
	 */
	private void selectListItem(int prevAvaIndex,int prevSelIndex)
	{
		int count = Ava_List.getItemCount();

		if (count > 0)
		{
			if (prevAvaIndex >= count)
			{
				prevAvaIndex = count - 1;
			}
			Ava_List.select(prevAvaIndex);
		}

		count = Sel_List.getItemCount();

		if (count > 0)
		{
			if (prevSelIndex >= count)
			{
				prevSelIndex = count - 1;
			}
			Sel_List.select(prevSelIndex);
		}

		updateAddRemoveButton();
	}
	// </editor-fold>

	// 动作部分
	// <editor-fold defaultstate="collapsed" desc="Item">
	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();

			if (object == DynMac_CheckBox)
			{
				DynMacCheckBox_itemStateChanged(event);
			}
			else if (object == DynSpeed_CheckBox)
			{
				DynSpeedCheckBox_itemStateChanged(event);
			}
			else if (object == DynIP_CheckBox)
			{
				DynIPCheckBox_itemStateChanged(event);
			}
		}
	}

	/**
	 * The MAC field is enabled and given EnableColor only while DynMac_CheckBox is checked;
	 * otherwise it is disabled and shown light grey. The event is unused, so loadControls may pass
	 * null.
	 */
	void DynMacCheckBox_itemStateChanged(ItemEvent event)
	{
		// MAC地址可由用户配置
		boolean lEna = true;

		if (!DynMac_CheckBox.isSelected())
		{
			lEna = false;
		}

		MAC_TextField.setEnabled(lEna);

		Color bgColor = Color.lightGray;

		if (lEna)
		{
			bgColor = EnableColor;
		}
		MAC_TextField.setBackground(bgColor);
	}

	/**
	 * The speed checkboxes are enabled only while DynSpeed_CheckBox is checked; their checked
	 * state is left as it is.
	 */
	void DynSpeedCheckBox_itemStateChanged(ItemEvent event)
	{
		// 网络速度可由用户配置
		boolean lEna = true;

		if (!DynSpeed_CheckBox.isSelected())
		{
			lEna = false;
		}

		M10_CheckBox.setEnabled(lEna);
		M100_CheckBox.setEnabled(lEna);
		G1_CheckBox.setEnabled(lEna);
	}

	/**
	 * Switches both lists, refreshes the buttons and sets the static panel to the opposite state.
	 * When switched on with Sel_List empty, it moves the first available entry across so at least
	 * one mechanism is chosen. Example: Ava_List [DHCP, RARP] and Sel_List [] become [RARP] and
	 * [DHCP].
	 */
	void DynIPCheckBox_itemStateChanged(ItemEvent event)
	{
		// 动态IP分配开关,静态IP与之相反
		boolean ena = true;

		if (!DynIP_CheckBox.isSelected())
		{
			ena = false;
		}

		Ava_List.setEnabled(ena);
		Sel_List.setEnabled(ena);
		updateAddRemoveButton();

		// 使能后反过来后请求显示静态的
		updateStaticIPPanel(!ena);

		// 使能后选中第一个
		if (DynIP_CheckBox.isSelected())
		{
			if (Ava_List.getItemCount() > 0 && Sel_List.getItemCount() == 0)
			{
				protocolObj obj = (protocolObj) Ava_List.getItemObj(0);
				if (obj != null)
				{
					Ava_List.removeItemObj(obj);
					Sel_List.addObj(obj);

					selectListItem(Ava_List.getItemCount(),Sel_List.getItemCount());
				}
			}
		}
	}

	/**
	 * Enabling reloads the three static fields from chlData, so text typed before dynamic
	 * assignment was turned on is replaced. Disabling keeps the text but greys the fields.
	 */
	void updateStaticIPPanel(boolean ena)
	{
		STA_IP_TextField.setEnabled(ena);
		STA_MASK_TextField.setEnabled(ena);
		STA_GW_TextField.setEnabled(ena);

		Color bgColor = Color.lightGray;

		if (ena)
		{
			STA_IP_TextField.setText(chlData.getStaticIP().getStrIP());
			STA_MASK_TextField.setText(chlData.getStaticIP().getStrMask());
			STA_GW_TextField.setText(chlData.getStaticIP().getStrGW());

			bgColor = EnableColor;
		}
		STA_IP_TextField.setBackground(bgColor);
		STA_MASK_TextField.setBackground(bgColor);
		STA_GW_TextField.setBackground(bgColor);
	}
	// </editor-fold>

	// Event
	// <editor-fold defaultstate="collapsed" desc="Event">
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();

			if (object == Add_Button)
			{
				AddButton_actionPerformed(event);
			}
			else if (object == Remove_Button)
			{
				RemoveButton_actionPerformed(event);
			}
			else if (object == cancel_Button)
			{
				cancelButton_actionPerformed(event);
			}
			else if (object == OK_Button)
			{
				OKButton_actionPerformed(event);
			}
		}
	}

	/**
	 * When Multi_CheckBox is unset and one mechanism is already chosen, shows an error and moves
	 * nothing, keeping the choice to a single entry. With no Ava_List selection it does nothing.
	 */
	void AddButton_actionPerformed(ActionEvent event)
	{
		if (!Multi_CheckBox.isSelected() && (Sel_List.getItemCount() >= 1))
		{
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,Messages.getString("network_dlg_The_firmware_does_not_support_multiple_IP_assignment_mechanisms."),Messages.getString("Error"),JOptionPane.ERROR_MESSAGE);

			return;
		}
		// 得到可用列表中选中元素,并移入Sel_List
		protocolObj obj = (protocolObj) Ava_List.getSelectedItemObj();

		if (obj != null)
		{
			Ava_List.removeItemObj(obj);
			Sel_List.addObj(obj);

			selectListItem(Ava_List.getItemCount(),Sel_List.getItemCount());
		}
	}

	/**
	 * Removal needs no Multi check, since shrinking Sel_List can't break the single-mechanism
	 * rule.
	 */
	void RemoveButton_actionPerformed(ActionEvent event)
	{
		// 得到已选列表中选中元素,并移入Ava_List
		protocolObj obj = (protocolObj) Sel_List.getSelectedItemObj();

		if (obj != null)
		{
			Sel_List.removeItemObj(obj);
			Ava_List.addObj(obj);

			selectListItem(Ava_List.getItemCount(),Sel_List.getItemCount());
		}
	}

	/**
	 * Only the discard flag is written; none of the edited fields reach chlData.
	 */
	void cancelButton_actionPerformed(ActionEvent event)
	{
		chlData.setDiscardChg(true);
		dispose();
	}

	void OKButton_actionPerformed(ActionEvent event)
	{
		// IP
		cnetAddress addr = cnetAddress.newInstance(STA_IP_TextField.getText().trim());

		if ((addr == null) && !DynIP_CheckBox.isSelected())
		{
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,Messages.getString("network_dlg_Enter_a_valid_IP_address."),Messages.getString("network_dlg_Static_IP_ERROR"),JOptionPane.ERROR_MESSAGE);

			return;
		}

		// 掩码
		String str = STA_MASK_TextField.getText().trim();

		cnetAddress mask = null;

		if (str.equals(""))
		{
			mask = new cnetAddress(new byte[]{0, 0, 0, 0});
		}
		else
		{
			mask = cnetAddress.newInstance(str);
		}

		if ((mask == null) && !DynIP_CheckBox.isSelected())
		{
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,Messages.getString("network_dlg_Enter_a_valid_network_mask."),Messages.getString("network_dlg_Static_IP_ERROR"),JOptionPane.ERROR_MESSAGE);

			return;
		}

		// 网关
		str = STA_GW_TextField.getText().trim();
		cnetAddress.newInstance(str);

		cnetAddress gw = null;

		if (str.equals(""))
		{
			gw = new cnetAddress(new byte[]{0, 0, 0, 0});
		}
		else
		{
			gw = cnetAddress.newInstance(str);
		}

		if ((gw == null) && !DynIP_CheckBox.isSelected())
		{
			JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,Messages.getString("network_dlg_Enter_a_valid_gateway_address."),Messages.getString("network_dlg_Static_IP_ERROR"),JOptionPane.ERROR_MESSAGE);

			return;
		}

		// 静态IP字段有效且动态未采用则赋值
		if (!DynIP_CheckBox.isSelected())
		{
			chlData.getStaticIP().setIP(addr);
			chlData.getStaticIP().setMask(mask);
			chlData.getStaticIP().setGW(gw);
		}

		boolean bSet = DynMac_CheckBox.isSelected();

		if (bSet)
		{
		}

		bSet = DynSpeed_CheckBox.isSelected();

		if (bSet)
		{
		}

		// <editor-fold defaultstate="collapsed" desc="动态IP部分">
		chlData.setIPAddDym(DynIP_CheckBox.isSelected());

		if (DynIP_CheckBox.isSelected())
		{
			int count = 0;

			// All three slots are zeroed and the chosen codes are written from slot 0 in Sel_List
			// order, so [RARP, DHCP] becomes {3,1,0}.
			chlData.setDynamicList(0,(byte) 0);
			chlData.setDynamicList(1,(byte) 0);
			chlData.setDynamicList(2,(byte) 0);

			{
				protocolObj obj;
				byte protocol;
				int itemCount = Sel_List.getItemCount();

				for (int i = 0; i < itemCount; i++)
				{
					obj = (protocolObj) Sel_List.getItemObj(i);

					if (obj != null)
					{
						protocol = obj.getProtocol();
						chlData.setDynamicList(count,protocol);
						count++;
					}
				}
			}

			// Add already blocks a second entry without Multi, but loadControls can load several
			// entries from chlData, so this check is still reachable.
			if ((count > 1) && !Multi_CheckBox.isSelected())
			{
				// 不具备多动态IP
				JOptionPane.showMessageDialog(raidscapemain.rsMainFrame,Messages.getString("network_dlg_Multiple_IP_assignment_mechanisms_are_not_supported._Select_only_one_mechanism."),Messages.getString("network_dlg_IP_Assignment_ERROR"),JOptionPane.ERROR_MESSAGE);

				return;
			}
		}
		//</editor-fold>

		dispose();
	}

	/**
	 * Clicks Cancel in code with a 1 ms press, so it runs the same listener path as a user cancel:
	 * set the discard flag, then dispose.
	 */
	public void ActiveCloseButton()
	{
		cancel_Button.doClick(1);
	}
	// </editor-fold>

	// 定制成3种处理类协议
	private final protocolObj protocolDHCP = new protocolObj((byte) 1);
	private final protocolObj protocolBOOTP = new protocolObj((byte) 2);
	private final protocolObj protocolRARP = new protocolObj((byte) 3);

	/**
	 * Wraps a mechanism code of 1, 2 or 3. toString gives the localized mechanism name, and equals
	 * matches on the code alone.
	 */
	private class protocolObj
	{
		private byte protocol;

		public protocolObj(byte protocol)
		{
			this.protocol = protocol;
		}

		public byte getProtocol()
		{
			return protocol;
		}

		@Override
		public boolean equals(Object Obj)
		{
			if (Obj instanceof protocolObj)
			{
				protocolObj obj = (protocolObj) Obj;

				if (this.protocol == obj.protocol)
				{
					return true;
				}
			}

			return false;
		}

		@Override
		public String toString()
		{
			// A code outside 1–3 gives an empty string.
			String str = "";

			switch (protocol)
			{
				case 1:
					str = Messages.getString("network_dlg_DHCP");
					break;
				case 2:
					str = Messages.getString("network_dlg_BOOTP");
					break;
				case 3:
					str = Messages.getString("network_dlg_RARP");
					break;
			}
			return str;
		}
	}

	/**
	 * Drops the references to the colour and channel data; afterwards loadControls,
	 * updateStaticIPPanel and the OK and Cancel handlers must not run.
	 */
	public void release_resouce()
	{
		EnableColor = null;
		chlData = null;
	}
}
