/*
 * Parses one XML configuration file into a DOM tree when the object is built, then copies its
 * contents into a systeminfo object and a list of alert trap objects when initializeVariables is
 * called. fillSystemInfo reads attributes and text of the system, customer, contact, server and
 * smtp elements. fillTrapsInfo turns each criteria element into a periodic, event or cadmin trap.
 * The parsed doc is the only shared state, so all reads depend on the constructor having
 * succeeded. A missing attribute, or a tag with no text child, yields an empty string rather than
 * an error.
 */
package draderix.raidscape.main;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.pub_util;

/**
 * Each read queries doc afresh, so calling initializeVariables twice appends every agent and trap
 * again to the same vectors.
 */
public class xml_parse {

	// variable definition
	Document doc = null;//doc is the dom parse tree.

	//////Constructor and some xml parse tools
	public xml_parse(String xmlfile_fullpath) throws java.lang.Exception {
		try {
			File file = new File(xmlfile_fullpath); //xmlfile_fullpath like E:\cfg\dotalert.xml
			// Features are set on the factory before newDocumentBuilder, because a builder keeps
			// the settings it was created with; an unsupported feature makes setFeature throw, and
			// that exception reaches the caller through the generic Exception handler.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or external DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(file); //doc is the dom parse tree.
			// Normalizing merges adjacent text nodes, so the getTagValue helpers, which read only
			// the first text child, get an element's whole text unless another child node splits
			// it.
			doc.getDocumentElement().normalize();
		} catch (SAXParseException err) {
			throw err;
		} catch (SAXException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw e;
		} catch (java.lang.Throwable t) {
		};
	}

	/**
	 * Gives the trimmed value of an attribute or text node, or "" for a null node or when the DOM
	 * raises DOMException while reading the value.
	 */
	private String getStringValue(Node che) {
		String val = "";
		if (che != null) {
			try {
				val = che.getNodeValue();
			} catch (DOMException e) {
			}
		}

		return val.trim();
	}

	/**
	 * Searches the whole document in document order and returns the first text child of the first
	 * element that has one. A whitespace-only first text child ends the search with "", so later
	 * elements of the same name are not looked at.
	 */
	private String getTagValue(String sTag) {
		NodeList nlList = doc.getElementsByTagName(sTag);
		int ij, len1 = nlList.getLength();

		for (ij = 0; ij < len1; ij++) {
			Node n = nlList.item(ij);
			NodeList ns = n.getChildNodes();

			for (int cnt = 0; cnt < ns.getLength(); cnt++) {
				Node che = ns.item(cnt);
				if (che.getNodeType() == Node.TEXT_NODE) {
					return getStringValue(che);
				}
			}
		}

		return "";
	}

	/**
	 * Unlike the document-wide overload, this looks only at the given list (direct children),
	 * matches the element name exactly and case-sensitively, and uses the first text child of the
	 * first element with that name that has one.
	 */
	private String getTagValue(NodeList nodes, String sTag) {
		int ij;
		int len1 = nodes.getLength();

		for (ij = 0; ij < len1; ij++) {
			Node n = nodes.item(ij);
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (n.getNodeName().equals(sTag)) {
			} else
				continue;
			NodeList ns = n.getChildNodes();

			int len2 = ns.getLength();
			for (int cnt = 0; cnt < len2; cnt++) {

				Node che = ns.item(cnt);
				if (che.getNodeType() == Node.TEXT_NODE) {
					return getStringValue(che);
				}
			}
		}
		return "";
	}

	private String getTagValue(Node node) {
		String ret = "";
		int cc, len;
		NodeList n = node.getChildNodes();

		len = n.getLength();

		for (cc = 0; cc < len; cc++) {
			Node che = n.item(cc);
			if (che.getNodeType() == Node.TEXT_NODE) {
				ret = getStringValue(che);
				break;
			}
		}
		return ret;
	}

	/**
	 * Stops at the first element with the given name even if it lacks the attribute, so the result
	 * is then "" and later elements of that name are never checked.
	 */
	private String getTagAttributeValue(NodeList nodes, String sTag, String name) {
		String ret = "";
		int ij;
		int len1 = nodes.getLength();

		for (ij = 0; ij < len1; ij++) {
			Node n = nodes.item(ij);
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (n.getNodeName().equals(sTag)) {
			} else
				continue;
			NamedNodeMap nnm = n.getAttributes();
			if (nnm != null) {
				ret = getStringValue(nnm.getNamedItem(name));
				break;
			}
		}
		return ret;
	}

	private void fillSystemInfo(systeminfo sysinfo) {
		String tagname = "system";
		NodeList nlList = doc.getElementsByTagName(tagname);
		int len = nlList.getLength(), ij;

		// When several elements share a name, each one overwrites the setters, so attributes come
		// from the last one, while getTagValue below takes text from the first one.
		for (ij = 0; ij < len; ij++) {
			Node n = nlList.item(ij);

			NamedNodeMap nn = n.getAttributes();

			if (nn != null) {
				sysinfo.setSystemId(getStringValue(nn.getNamedItem("id")));
				sysinfo.setSystemLocation(getStringValue(nn
						.getNamedItem("location")));
			}
		}

		tagname = "customer";
		nlList = doc.getElementsByTagName(tagname);
		len = nlList.getLength();

		for (ij = 0; ij < len; ij++) {
			Node n = nlList.item(ij);

			NamedNodeMap nn = n.getAttributes();

			if (nn != null) {
				sysinfo.setCustomerPhone(getStringValue(nn
						.getNamedItem("phone")));
				sysinfo.setCustomerFax(getStringValue(nn.getNamedItem("fax")));
			}
		}

		sysinfo.setCustomerInfo(getTagValue("customer"));
		sysinfo.setCustomerAddr(getTagValue("address"));

		tagname = "contact";
		nlList = doc.getElementsByTagName(tagname);
		len = nlList.getLength();

		for (ij = 0; ij < len; ij++) {
			Node n = nlList.item(ij);

			NamedNodeMap nn = n.getAttributes();

			if (nn != null) {
				sysinfo.setContactPhone(getStringValue(nn
						.getNamedItem("phone")));
				sysinfo
						.setContactEmail(getStringValue(nn
								.getNamedItem("email")));
				sysinfo
						.setContactPager(getStringValue(nn
								.getNamedItem("Pagerno")));
				sysinfo.setContactFax(getStringValue(nn.getNamedItem("fax")));
			}
		}

		sysinfo.setContactName(getTagValue("contact"));

		tagname = "server";
		nlList = doc.getElementsByTagName(tagname);
		len = nlList.getLength();

		// Unlike the other sections, each server element adds a new agent rather than overwriting,
		// so N server elements give N agents.
		for (ij = 0; ij < len; ij++) {
			Node n = nlList.item(ij);

			NamedNodeMap nn = n.getAttributes();

			if (nn != null) {
				dotalert_agent agent = new dotalert_agent();
				agent.setServerName(getStringValue(nn.getNamedItem("name")));
				agent.setServerIP(getStringValue(nn.getNamedItem("address")));
				agent.setServerPort(getStringValue(nn.getNamedItem("port")));
				agent.setCryptedServerPassword(getStringValue(nn
						.getNamedItem("password")));
				agent.setMailable(getStringValue(nn.getNamedItem("mailable")));
				agent.dump();
				sysinfo.Agents.addElement(agent);
			}
		}

		tagname = "smtp";
		nlList = doc.getElementsByTagName(tagname);
		len = nlList.getLength();

		for (ij = 0; ij < len; ij++) {
			Node n = nlList.item(ij);

			NamedNodeMap nn = n.getAttributes();

			if (nn != null) {
				// Case-insensitive match on "true"; any other value, or a missing attribute, turns
				// SMTP authentication off.
				if (getStringValue(nn.getNamedItem("auth")).equalsIgnoreCase(
						"true"))
					sysinfo.setSMTPAuth(true);
				else
					sysinfo.setSMTPAuth(false);
				sysinfo.setSMTPUser(getStringValue(nn
						.getNamedItem("username")));
				sysinfo.setCryptedSMTPPassword(getStringValue(nn
						.getNamedItem("password")));
				sysinfo.setSMTPFrom(getStringValue(nn.getNamedItem("from")));

				sysinfo.setSMTPSizeLimit(getStringValue(nn.getNamedItem("mail_size_limit")));
			}
		}

		sysinfo.setSMTPServer(getTagValue("smtp"));
		sysinfo.setNote(getTagValue("note"));

		sysinfo.dump();

	}

	private void fillTrapsInfo(dotalert dota, systeminfo sysinfo,
			Vector tempvec, String dotalert_installpath) {

		int len, ij;

		String tagname = "criteria";
		NodeList nlList = doc.getElementsByTagName(tagname);
		len = nlList.getLength();

		// Each criteria element yields at most one trap appended to tempvec; its settings come
		// only from that element's direct children.
		for (ij = 0; ij < len; ij++) {

				Node n = nlList.item(ij);
				NamedNodeMap nn = n.getAttributes();
				String type = "", event = "";
				if (nn != null) {
					type = getStringValue(nn.getNamedItem("type"));
					cdebug.println("type = " + type);
					event = getStringValue(nn.getNamedItem("active_event"));
					cdebug.println("active_event = " + event);
				}

				//... the mail to ...
				NodeList nsList = n.getChildNodes();

				// Either value is null when its tag is missing or has empty text; a non-null one
				// is added to the trap and linked back to it through setParentTrap.
				dotalert_MailTo mailto = get_dotalert_MailTo(nsList, "mail_to");

                dotalert_MailTo mailcc = get_dotalert_MailTo(nsList, "mail_cc");

                String all_event = getTagValue(nsList, "all_event_trigger");
                boolean b_all_event = false;
                if (pub_util.isTrueStr(all_event))
                    b_all_event = true;   //should show all the event logs when triggered.


                //adding XMLFormat functionality.
				String _XMLFormat = getTagValue(nsList,
						"XMLFormat");
                // This flag and the two pager flags below start as true, and only a string that
                // pub_util.isFalseStr accepts turns them off.
                boolean boo_XMLFormat = true;
               if (pub_util.isFalseStr(_XMLFormat)){
                   boo_XMLFormat = false;      //use the text mail format.
               }


				String pager = getTagValue(nsList,
						"pager");
				String penabled = getTagAttributeValue(nsList,
						"pager", "enabled");
				boolean bpenabled = true;
				if (pub_util.isFalseStr(penabled)){
					bpenabled = false;
				}
				String pnocontent = getTagAttributeValue(nsList,
						"pager", "nocontent");
				boolean bpnocontent = true;
				if (pub_util.isFalseStr(pnocontent))
					bpnocontent = false;      //send the report

				//if this flag is true, then no report is sent out.

				String snt = getTagValue(nsList,
						"content");

				// Case-insensitive map of the content text: Report 1, Log 2, Event 3, HostEventLog
				// 4, and anything else, including a missing tag, 5.
				int nt = 5;
				if (snt.equalsIgnoreCase("Report"))
					nt = 1;
				else if (snt.equalsIgnoreCase("Log"))
					nt = 2;
                else if (snt.equalsIgnoreCase("Event"))
                    nt = 3;
                else if (snt.equalsIgnoreCase("HostEventLog"))
                    nt = 4;

				String freq = getTagValue(
						nsList, "frequency");

				// Branch choice: type "periodic" in any case gives a periodic trap; otherwise a
				// frequency that is not "", "*" or "0" gives an event trap; anything else gives a
				// cadmin trap. For example, type "" with frequency "10" is an event trap, and with
				// frequency "*" a cadmin trap.
				if (type.equalsIgnoreCase("periodic")) { // PERIODIC TYPE
					// The constant 8 sits in the position where the other two branches pass the
					// event mask built from active_event.
					dotalert_periodic_trap trap = new dotalert_periodic_trap(dota,
							8, nt,
							freq, dotalert_installpath);
					trap.setPagerEnabled(bpenabled);
					trap.setPagerShortMsg(pager);    //pager.short_msg
					trap.setPagerNoContent(bpnocontent);
					if (mailto != null) {
						trap.addMailTo(mailto);
						mailto.setParentTrap(trap);
					}
					if (mailcc != null){
						trap.addMailTo(mailcc);
						mailcc.setParentTrap(trap);
					}

					trap.setAllEventTrigger(b_all_event);
					trap.setUseXMLFormat(boo_XMLFormat);
					trap.dump();

					tempvec.addElement(trap);
				} else if (!freq.equals("*") && !freq.equals("0") && !freq.equals("")) { // ACTIVE EVENT
					// Builds a bit mask from substrings of active_event: critical adds 1, error or
					// warning adds 2 (only once even if both appear), information adds 4.
					// "Critical,Warning" gives 1+2=3. A mask of 0 creates no trap, so the criteria
					// element is dropped.
					int evttype = 0;
					event = event.toLowerCase();
					if (event.indexOf("critical") != -1)
						evttype++;
					if ((event.indexOf("error") != -1)
							|| (event.indexOf("warning") != -1))
						evttype += 2;
					if (event.indexOf("information") != -1)
						evttype += 4;

					if (evttype != 0) {
						dotalert_event_trap trap = new dotalert_event_trap(dota,
								evttype, nt, freq,
								dotalert_installpath);
						trap.setPagerEnabled(bpenabled);
						trap.setPagerShortMsg(pager);    //pager.short_msg
						trap.setPagerNoContent(bpnocontent);
						if (mailto != null) {
							trap.addMailTo(mailto);
							mailto.setParentTrap(trap);
						}
						if (mailcc != null){
							trap.addMailTo(mailcc);
							mailcc.setParentTrap(trap);
						}

						trap.setAllEventTrigger(b_all_event);
						trap.setUseXMLFormat(boo_XMLFormat);
						trap.dump();
						tempvec.addElement(trap);
					}
				} else { // CADMIN TYPE
					int evttype = 0;
					event = event.toLowerCase();
					if (event.indexOf("critical") != -1)
						evttype++;
					if ((event.indexOf("error") != -1)
							|| (event.indexOf("warning") != -1))
						evttype += 2;
					if (event.indexOf("information") != -1)
						evttype += 4;

					if (evttype != 0) {
						// Same mask as above, but the cadmin trap always gets content 3 and
						// frequency "*", whatever the content and frequency tags say.
						dotalert_cadmin_trap trap = new dotalert_cadmin_trap(dota,
								evttype, 3,
								"*", dotalert_installpath);
						trap.setPagerEnabled(bpenabled);
						trap.setPagerShortMsg(pager);    //pager.short_msg
						trap.setPagerNoContent(bpnocontent);
						if (mailto != null) {
							trap.addMailTo(mailto);
							mailto.setParentTrap(trap);
						}
						if (mailcc != null){
							trap.addMailTo(mailcc);
							mailcc.setParentTrap(trap);
						}

						trap.setAllEventTrigger(b_all_event);
						trap.setUseXMLFormat(boo_XMLFormat);
						trap.dump();
						tempvec.addElement(trap);
					}
				}
		}
	}

	/**
	 * Returns null when the tag is missing or has empty text. Otherwise it returns a MailTo built
	 * from the attributes of the first element with that name, even if no token turns out to be an
	 * address.
	 */
	private dotalert_MailTo get_dotalert_MailTo(NodeList nsList,
			String TagName) {
                dotalert_MailTo mailto = null;
        String sval, ss;
        boolean in_mailcc = false, b_encrypt = false;

        sval = getTagValue(nsList, TagName);
        if (!sval.equals("")) {
            /**parse the mail addresses. */
            String _encrypted = getTagAttributeValue(
                    nsList, TagName, "encrypted");
            String _encrypt = getTagAttributeValue(nsList,
                    TagName, "encrypt");
            if (pub_util.isTrueStr(_encrypt))
                b_encrypt = true;
            String _encrypt_key = getTagAttributeValue(
                    nsList, TagName, "encrypt_key");

            if (TagName.equalsIgnoreCase("mail_cc")) {
                in_mailcc = true;
            }

            /**add the mail address. */
            mailto = new dotalert_MailTo(null, _encrypted, b_encrypt,
                                             _encrypt_key, in_mailcc);
            StringTokenizer st = new StringTokenizer(sval, " \r\t\n,;");
            // The token count is taken once before the loop, so nextToken is called exactly that
            // many times and never runs past the end.
            int cc, len = st.countTokens();
            for (cc = 0; cc < len; cc++) {
                ss = st.nextToken().trim();
                if (ss != null) {
                    if (ss.indexOf('@') != -1) {
                        mailto.addMail_Address(ss);
                    }
                }
            }
        }
        return mailto;
	}

    /**
     * Needs a successfully constructed instance; fills the system info first and then the traps,
     * and returns 0 whenever it completes.
     */
    public int initializeVariables(dotalert dota, systeminfo sysinfo,
                                   Vector tempvec, String dotalert_installpath) {
        ///fill the system info.
        fillSystemInfo(sysinfo);

        ///fill the user traps.
        fillTrapsInfo(dota, sysinfo, tempvec, dotalert_installpath);

        return 0;
    }

};
