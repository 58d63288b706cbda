/*
 * Presents one card's NAS data as a single object: filesystems, shares, users, groups, global
 * settings, domain and WINS servers, and SNMP, email and broadcast settings. Each is loaded lazily
 * on first request, through a static factory that receives this object or, for filesystems, a
 * constructor that receives the card, and is then cached in a field. The report path first links
 * users to groups and shares, and groups to shares, through association objects stored on both
 * ends. It then writes every section in XML or export form and finally calls
 * breakLinkAndCleanData, which drops the share, user and group lists so the next run reloads them.
 * The name lookups getGroup, getUser and getShare read only the cached fields, so the matching
 * getter must run first.
 */
package draderix.raidscape.main;

import java.util.ArrayList;

import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsexception;

public class nas_system {

	/**
	 * Card this system belongs to; its configuration, ID and server are returned through the
	 * delegating getters below, and it is handed to the nas_filesystems constructor.
	 */
	private cift card = null;
	/**
	 * Stays null until getFSs succeeds; a failed construction leaves it null, so every later
	 * getFSs call tries again.
	 */
	private nas_filesystems FSs= null;
	/**
	 * Untyped lists of nas_share, nas_user and nas_group; each is null until its getter runs and
	 * is set back to null by breakLinkAndCleanData.
	 */
	private ArrayList shares = null;
	private ArrayList users = null;
	private ArrayList groups = null;
	/**
	 * These cached objects are loaded on first request; breakLinkAndCleanData kills some of them
	 * but never resets these fields, so later getters return the same instances.
	 */
	private nas_global_configuration globalConfig = null;
	private ArrayList domainServers = null;
	private ArrayList winsServers = null;
	private nas_snmp_configuration snmpConfig = null;
	private nas_broadcast_configuration broadcastConfig = null;
	private nas_email_configuration emailConfig = null;

	public nas_system(cift card){
		this.card = card;
	}

	/**
	 * Each delegating getter reads the card on every call, with no caching.
	 */
	public cift_config getConfiguration(){
		return card.getConfiguration();
	}

	public int getCardID(){
		return card.getCardID();
	}

	public cserver getServer(){
		return card.getServer();
	}

	/**
	 * Builds the filesystem set once; an rsexception is swallowed and null is returned, so callers
	 * must handle a null result.
	 */
	public nas_filesystems getFSs(){
		if(FSs == null)
		{
			try{
				FSs = new nas_filesystems(card);//construct all filesystems info.
			}catch(rsexception e){
				FSs = null;
			}
		}

		return FSs;
	}

	/**
	 * Asks every filesystem for an association with every user name and keeps the non-null answers
	 * in filesystem-major order. For example, 2 filesystems and 3 users give at most 6 entries,
	 * with filesystem 1's entries first.
	 */
	public ArrayList getUserFSAssociationList(){
		ArrayList relationList = new ArrayList();
		nas_filesystems thefss = null;
		nas_filesystem thefs = null;
		ArrayList fsentries = null;
		thefss = getFSs();
		// Called for its side effect: the loop below reads the users field directly, not a return
		// value.
		getUsers();
		// When filesystems failed to load, fsentries stays null and an empty list is returned.
		if(thefss != null) fsentries = thefss.getFsEntrys();

		if(fsentries != null){
			for(int iFSIndex=0; iFSIndex < fsentries.size(); iFSIndex++){
				thefs = (nas_filesystem) fsentries.get(iFSIndex);
				if(thefs != null){
					for(int iUserIndex=0; iUserIndex < users.size(); iUserIndex++){
						nas_user theuser = (nas_user) users.get(iUserIndex);

						if(theuser != null){
							nas_userFSAssociation req = thefs.getUserFSAssociationParameter(theuser.getUserName());
							if(req != null){
								relationList.add(req);
							}
						}
					}

				}
			}

			return relationList;

		}
		else
			return relationList;
	}

	/**
	 * The factory receives this system; if it returns null, the field stays null and the next call
	 * asks again.
	 */
	public ArrayList getShares(){
		if(shares == null)
		{
			shares = nas_share.getShareLists(this);

		}
		return shares;
	}

	public ArrayList getUsers(){
		if(users == null)
		{
			users = nas_user.getUserLists(this);

		}

		return users;
	}

	public ArrayList getGroups(){
		if(groups == null)
		{
			groups = nas_group.getGroupLists(this);

		}

		return groups;
	}

	/**
	 * Gathers the directories of every share into one list without repeats, using equals and a
	 * linear scan, so the cost grows with the square of the number of directories. For example,
	 * share A with [d1, d2] and share B with [d2, d3] yield [d1, d2, d3], in order of first
	 * appearance.
	 */
	public ArrayList getDirsWithShares(){
		ArrayList dirList = new ArrayList();
		getShares();
		if(shares != null)
		{
			for(int iIndex=0; iIndex < shares.size(); iIndex++){
				boolean isContained = false;
				nas_share theshare = (nas_share) shares.get(iIndex);

				if(theshare != null){
					ArrayList dirs = nas_directory.getDirByShare(theshare);

					for(int jIndex=0; jIndex < dirs.size(); jIndex++){
						nas_directory dir = (nas_directory) dirs.get(jIndex);

						if(dir == null) continue;

						// Reset for each directory so a match found for an earlier one does not
						// suppress this one.
						isContained = false;

						for(int kIndex=0; kIndex < dirList.size(); kIndex++){
							nas_directory dir1 = (nas_directory) dirList.get(kIndex);
							if(dir1 != null)
							{
								if(dir.equals(dir1)){
									isContained = true;
									break;
								}
							}

						}

						if(!isContained){
							dirList.add(dir);
						}
					}

				}

			}
			return dirList;

		}
		else
			return dirList;
	}

	/**
	 * Returns null when the filesystem set could not be built; otherwise the lookup by id and
	 * subid is left to the set.
	 */
	public nas_filesystem getFS(int id, int subid)
	{
		nas_filesystems fss = getFSs();
		if(fss != null) return fss.getFS(id, subid);
		else return null;
	}

	public nas_global_configuration getNASGlobalConfig(){
		if(globalConfig == null)
		{
			globalConfig = nas_global_configuration.getNASGlobalConfig(this);
		}

		return globalConfig;
	}

	public ArrayList getDomainServers(){
		if(domainServers == null)
		{
			domainServers = nas_domain_server.getDomainServerList(this);

		}

		return domainServers;
	}

	public ArrayList getWinsServers(){
		if(winsServers == null)
		{
			winsServers = nas_wins_server.getWINSServerList(this);

		}

		return winsServers;
	}

	public nas_snmp_configuration getNASSNMPConfig(){
		if(snmpConfig == null)
		{
			snmpConfig = nas_snmp_configuration.getSNMPConfig(this);

		}

		return snmpConfig;
	}

	public nas_broadcast_configuration getNASBroadcastConfig(){
		if(broadcastConfig == null)
		{
			broadcastConfig = nas_broadcast_configuration.getBoradcastConfig(this);
		}

		return broadcastConfig;
	}

	public nas_email_configuration getNASEmailConfig(){
		if(emailConfig == null)
		{
			emailConfig = nas_email_configuration.getEmailConfig(this);

		}

		return emailConfig;
	}

	/**
	 * For each user, fetches that user's group membership records, resolves each group by name
	 * among the loaded groups and links both ends. Records naming an unknown group are skipped.
	 * Linking appends without checking for an existing entry, so repeated calls on the same loaded
	 * objects can add the same links again.
	 */
	public void associateUserAndGroup()
	{
		getUsers();
		getGroups();

		// Nothing can be linked unless both lists loaded.
		if(users == null || groups == null) return;

		for(int iUserIndex=0; iUserIndex < users.size(); iUserIndex++)
		{
			nas_user theuser = (nas_user) users.get(iUserIndex);
			if(theuser != null)
			{
				// Uses this user's name to fetch membership records; each record's group name is
				// matched below.
				ArrayList userGroupAsso = nas_user.getGroupWithSpecUser(this, theuser.getUserName());
				for(int jUserGroupIndex=0; jUserGroupIndex < userGroupAsso.size(); jUserGroupIndex++){

					nas_userGroupAssociation one = (nas_userGroupAssociation) userGroupAsso.get(jUserGroupIndex);

					if(one != null){

						nas_group mygroup = getGroup(one.getGroupName());
						if(mygroup != null){
							linkUserGroup(one, theuser, mygroup);
						}

					}

				}
			}
		}
	}

	/**
	 * Same pattern as associateUserAndGroup, but for user-to-share records; a record whose share
	 * name is not among the loaded shares is dropped.
	 */
	public void associateUserAndShare(){
		getUsers();
		getShares();

		if(users == null || shares == null) return;
		for(int iUserIndex=0; iUserIndex < users.size(); iUserIndex++){
			nas_user theuser = (nas_user) users.get(iUserIndex);
			if(theuser != null)
			{
				ArrayList userShareAsso = nas_user.getShareWithSpecUser(this, theuser.getUserName());
				for(int jUserGroupIndex=0; jUserGroupIndex < userShareAsso.size(); jUserGroupIndex++){

					nas_userShareAssociation one = (nas_userShareAssociation) userShareAsso.get(jUserGroupIndex);

					if(one != null){

						nas_share myshare = getShare(one.getShareName());
						if(myshare != null){
							linkUserShare(one, theuser, myshare);
						}

					}
				}
			}
		}
	}

	/**
	 * Iterates groups rather than users, fetching each group's share records and linking those
	 * whose share name resolves.
	 */
	public void associateGroupAndShare(){

		getGroups();
		getShares();

		if(groups == null || shares == null) return;
		for(int iGroupIndex=0; iGroupIndex < groups.size(); iGroupIndex++){
			nas_group thegroup = (nas_group) groups.get(iGroupIndex);

			if(thegroup != null)
			{
				ArrayList groupShareAsso = nas_group.getShareWithSpecGroup(this, thegroup.getGroupName());

				for(int jGroupShareIndex=0; jGroupShareIndex < groupShareAsso.size(); jGroupShareIndex++){

					nas_groupShareAssociation one = (nas_groupShareAssociation) groupShareAsso.get(jGroupShareIndex);

					if(one != null){
						nas_share myshare = getShare(one.getShareName());
						if(myshare != null){
							linkGroupShare(one, thegroup, myshare);
						}
					}

				}
			}


		}

	}

	/**
	 * Exact, case-sensitive match on group name; on duplicate names the first in list order wins.
	 * A null name or unloaded group list gives null.
	 */
	public nas_group getGroup(String groupname){
		if(groups != null && groupname != null){
			for(int iIndex=0; iIndex < groups.size(); iIndex++){
				nas_group thegroup = (nas_group) groups.get(iIndex);
				if(thegroup != null){
					if(groupname.equals(thegroup.getGroupName())){
						return thegroup;
					}
				}
			}

			return null;

		}
		else
			return null;
	}

	/**
	 * Reads only the cached users field; call getUsers first or this returns null.
	 */
	public nas_user getUser(String username){
		if(users != null && username != null){
			for(int iIndex=0; iIndex < users.size(); iIndex++){
				nas_user theuser = (nas_user) users.get(iIndex);
				if(theuser != null){
					if(username.equals(theuser.getUserName())){
						return theuser;
					}
				}
			}

			return null;

		}
		else
			return null;
	}


	/**
	 * Same first-match, case-sensitive lookup over the cached share list; null when the list has
	 * not been loaded.
	 */
	public nas_share getShare(String sharename){
		if(shares != null && sharename != null){
			for(int iIndex=0; iIndex < shares.size(); iIndex++){
				nas_share theshare = (nas_share) shares.get(iIndex);
				if(theshare != null){
					if(sharename.equals(theshare.getShareName())){
						return theshare;
					}
				}
			}

			return null;

		}
		else
			return null;
	}

	/**
	 * Makes the link visible from all three objects: the association records its endpoints, then
	 * it is appended to the user's group list and the group's user list. Any null argument makes
	 * this a no-op.
	 */
	public void linkUserGroup(nas_userGroupAssociation one, nas_user user, nas_group group){
		if(user == null || group == null || one == null) return;
		one.associateUserAndGroup(user, group);
		user.getBelong2Groups().add(one);
		group.getIncludeUsers().add(one);
	}

	/**
	 * Same three-way link for a user and a share; the share's user list is what the reports later
	 * walk.
	 */
	public void linkUserShare(nas_userShareAssociation one, nas_user user, nas_share share){
		if(user == null || share == null || one == null) return;

		one.associateUserAndShare(user, share);
		user.getAssociate2Shares().add(one);
		share.getAssociate2Users().add(one);

	}

	/**
	 * Same three-way link for a group and a share; the share's group list feeds the group-share
	 * section of the reports.
	 */
	public void linkGroupShare(nas_groupShareAssociation one, nas_group group, nas_share share){
		if(group == null || share == null || one == null) return;

		one.associateGroupAndShare(group, share);
		group.getAssociate2Shares().add(one);
		share.getAssociate2Groups().add(one);
	}

	/**
	 * Kills each share, user and group, then clears and nulls those lists so the next getter
	 * reloads them and links start empty. The global configuration and the domain and WINS servers
	 * are killed but stay cached. The filesystems and the SNMP, email and broadcast settings are
	 * left as they are.
	 */
	public void breakLinkAndCleanData(){
		if(shares != null)
		{
			for(int i=0; i<shares.size(); i++)
			{
				nas_share share = (nas_share)shares.get(i);
				if(share != null) share.kill();
			}
			shares.clear();
			shares = null;
		}

		if(users != null)
		{
			for(int i=0; i<users.size(); i++)
			{
				nas_user user = (nas_user)users.get(i);
				if(user != null) user.kill();
			}
			users.clear();
			users = null;
		}

		if(groups != null)
		{
			for(int i=0; i<groups.size(); i++)
			{
				nas_group group = (nas_group) groups.get(i);
				if(group != null) group.kill();
			}
			groups.clear();
			groups = null;
		}

		if(globalConfig != null)
		{
			globalConfig.kill();
		}

		if(domainServers != null)
		{
			for(int i=0; i<domainServers.size(); i++)
			{
				nas_domain_server d = (nas_domain_server) domainServers.get(i);
				if(d != null) d.kill();
			}
		}

		if(winsServers != null)
		{
			for(int i=0; i<winsServers.size(); i++)
			{
				nas_wins_server w = (nas_wins_server) winsServers.get(i);
				if(w != null) w.kill();
			}
		}

		//destroy the non-static objects.
		System.gc();
	}

	/**
	 * Chooses the output form from the report; both forms end by calling breakLinkAndCleanData.
	 */
	public void report(creport report, int indent){

		if(report.isXMLFormat())
			reportXML(report, indent);
		else
			reportExport(report, indent);
	}

	/**
	 * Writes the NAS block in a fixed order: global settings with WINS and domain servers,
	 * notification settings, users, groups, filesystems, user-filesystem associations,
	 * directories, shares, and then the three association sections. Each section is wrapped by
	 * start and end markers at indent+2, with its contents one level deeper.
	 */
	protected void reportXML(creport report, int indent){

		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_nas"), indent+1);

		// Links must exist before the user, group and share reports and before the association
		// sections, which walk the lists these calls fill.
		associateUserAndShare();
		associateUserAndGroup();
		associateGroupAndShare();

		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_global_configuration"), indent+2);
		getNASGlobalConfig();
		globalConfig.report(report, indent+3);

		getWinsServers();
		int WINSServers = winsServers.size();
		// The count is written before the entries, and the list wrapper is written only when there
		// is at least one server.
		pub_util.writeStringToReportEx(report, XMLReportMessages.getString("nas_system_total_wins_servers"), WINSServers, indent+3);
		if(WINSServers > 0){
			pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_wins_servers"), indent+3);

			for(int iIndex=0; iIndex < WINSServers; iIndex++){
				nas_wins_server winsserver = (nas_wins_server) winsServers.get(iIndex);
				if(winsserver != null){
					winsserver.report(report, indent+4);
				}
			}

			pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_wins_servers"), indent+3);
		}

		getDomainServers();
		int DomainServers = domainServers.size();

		pub_util.writeStringToReportEx(report, XMLReportMessages.getString("nas_system_total_domain_servers"), DomainServers, indent+3);
		if(DomainServers > 0){
			pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_domain_servers"), indent+3);

			for(int iIndex=0; iIndex < DomainServers; iIndex++){
				nas_domain_server domainserver = (nas_domain_server) domainServers.get(iIndex);
				if(domainserver != null){
					domainserver.report(report, indent + 4);
				}
			}

			pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_domain_servers"), indent+3);
		}
		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_global_configuration"), indent+2);

		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_notification"), indent+2);
		// Each notification setting is reported only if its factory produced one; a missing one is
		// silently left out.
		getNASSNMPConfig();
		getNASEmailConfig();
		getNASBroadcastConfig();

		if(snmpConfig != null) snmpConfig.report(report, indent+3);

		if(emailConfig != null) emailConfig.report(report, indent+3);

		if(broadcastConfig != null) broadcastConfig.report(report, indent+3);

		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_notification"), indent+2);


		getUsers();
		int userAssoCounts = users.size();
		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_users"),indent+2);
		pub_util.writeStringToReportEx(report, XMLReportMessages.getString("nas_system_total_users"), userAssoCounts, indent+3);


		for(int iIndex=0; iIndex < userAssoCounts; iIndex++){
			nas_user theuser = (nas_user) users.get(iIndex);
			if(theuser != null){
				theuser.report(report, indent+3);
			}
		}
		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_users"), indent+2);


		getGroups();
		int groupAssoCounts = groups.size();
		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_groups"), indent+2);
		pub_util.writeStringToReportEx(report, XMLReportMessages.getString("nas_system_total_groups"), groupAssoCounts, indent+3);

		for(int iIndex=0; iIndex < groupAssoCounts; iIndex++){
			nas_group thegroup = (nas_group) groups.get(iIndex);
			if(thegroup != null){
				thegroup.report(report, indent+3);
			}
		}
		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_groups"), indent+2);

		//this pulls up the filesystems parameter.
		getFSs();
		if(FSs != null) FSs.report(report, indent+2);
		ArrayList fsentrys = (FSs != null) ? FSs.getFsEntrys() : new ArrayList();
		int filesystemCounts = fsentrys.size();
		int iEffectiveCount = 0;

		for(int i=0; i<filesystemCounts; i++){
			nas_filesystem fs = (nas_filesystem)fsentrys.get(i);
			if(fs != null){
				// Only filesystems of type 1 are counted, yet every entry is reported below. For
				// example, entries of types 1, 2 and 1 give a total of 2 with three entries
				// written.
				if(fs.getFileSystemType() == 1)  iEffectiveCount++;
			}
		}

		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_filesystems"), indent+2);
		pub_util.writeStringToReportEx(report, XMLReportMessages.getString("nas_system_total_filesystems"), iEffectiveCount, indent+3);
		for(int iIndex=0; iIndex < filesystemCounts; iIndex++){
			nas_filesystem theFS = (nas_filesystem) fsentrys.get(iIndex);
			if(theFS != null)
				theFS.report(report, indent+3);

		}
		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_filesystems"), indent+2);

		// Built on demand here, after the filesystems section, from the same cached filesystems
		// and users.
		ArrayList asso = getUserFSAssociationList();
		int fsAssoCount = asso.size();
		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_user_fs_asso_lists"), indent+2);
		pub_util.writeStringToReportEx(report, XMLReportMessages.getString("nas_system_total_user_fs_associations"), fsAssoCount, indent+3);
		if(fsAssoCount > 0){

			for(int iIndex=0; iIndex < fsAssoCount; iIndex++){
				nas_userFSAssociation fsAsso = (nas_userFSAssociation) asso.get(iIndex);
				if(fsAsso != null){
					fsAsso.report(report, indent+3);
				}
			}
		}
		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_user_fs_asso_lists"), indent+2);

		// Only directories reachable through a share appear, each listed once.
		ArrayList dirs = getDirsWithShares();

		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_directorys"), indent+2);
		int dirshareCounts = dirs.size();
		pub_util.writeStringToReportEx(report, XMLReportMessages.getString("nas_system_total_dir"), dirshareCounts, indent+3);

		if(dirshareCounts > 0){

			for(int iIndex=0; iIndex < dirshareCounts; iIndex++){
				nas_directory dir = (nas_directory) dirs.get(iIndex);
				if(dir != null){
					dir.report(report, indent+3);
				}
			}
		}
		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_directorys"), indent+2);

		getShares();

		int shareAssoCounts = shares.size();
		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_shares"), indent+2);
		pub_util.writeStringToReportEx(report, XMLReportMessages.getString("nas_system_total_shares"), shareAssoCounts, indent+2);

		for(int iIndex=0; iIndex < shareAssoCounts; iIndex++){
			nas_share theshare = (nas_share) shares.get(iIndex);
			if(theshare != null){
				theshare.report(report, indent + 2);
			}
		}

		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_shares"), indent+2);

		//report the user-group associations
		int noOfGroups = groups.size();
		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_user_group_associations"), indent+2);
		for(int iIndex=0; iIndex < noOfGroups; iIndex++){
			nas_group theGroup = (nas_group) groups.get(iIndex);

			if(theGroup != null && theGroup.getIncludeUsers() != null)
			{
				int noOfUsers = theGroup.getIncludeUsers().size();
				if(noOfUsers > 0)
				{
					// The flags are static, so setting them here also affects every later
					// association report in the process.
					nas_userGroupAssociation.reportPrintUserName = true;
					nas_userGroupAssociation.reportPrintGroupName = true;
					for(int jIndex=0; jIndex < noOfUsers; jIndex++)
					{
						nas_userGroupAssociation one = (nas_userGroupAssociation)theGroup.getIncludeUsers().get(jIndex);
						one.report(report, indent + 3);
					}
				}
			}
		}

		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_user_group_associations"), indent+2);

		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_user_share_associations"), indent+2);
		// Reuses shareAssoCounts, which is still valid because the share list has not changed
		// since it was counted.
		for(int iIndex=0; iIndex < shareAssoCounts; iIndex++){
			nas_share theShare = (nas_share) shares.get(iIndex);

			if(theShare != null && theShare.getAssociate2Users() != null)
			{
				int noOfUsers = theShare.getAssociate2Users().size();
				if(noOfUsers > 0)
				{
					nas_userShareAssociation.reportPrintShareName = true;
					nas_userShareAssociation.reportPrintUserName = true;

					for(int jIndex=0; jIndex < noOfUsers; jIndex++)
					{
						nas_userShareAssociation one = (nas_userShareAssociation)theShare.getAssociate2Users().get(jIndex);
						one.report(report, indent + 3);
					}
				}
			}
		}

		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_user_share_associations"), indent+2);

		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("nas_system_group_share_associations"), indent+2);

		int noOfShare = shares.size();
		for(int iIndex=0; iIndex < noOfShare; iIndex++)
		{
			nas_share theShare = (nas_share) shares.get(iIndex);

			if(theShare != null && theShare.getAssociate2Groups() != null)
			{
				int noOfGroups1 = theShare.getAssociate2Groups().size();
				if(noOfGroups1 > 0)
				{
					for(int jIndex=0; jIndex < noOfGroups1; jIndex++)
					{
						nas_groupShareAssociation one = (nas_groupShareAssociation)theShare.getAssociate2Groups().get(jIndex);
						one.report(report, indent + 3);
					}
				}
			}
		}

		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_group_share_associations"), indent+2);

		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("nas_system_nas"), indent+1);

		// Clearing last ensures the next report reloads the lists and does not keep adding links
		// to old objects.
		breakLinkAndCleanData();
	}

	/**
	 * Follows the same section order as reportXML but writes no start or end markers and no
	 * totals, with every item at indent+1.
	 */
	protected void reportExport(creport report, int indent){

		report.getFieldSeparator();
		// These calls also load the users, groups and shares, which the loops below read directly.
		associateUserAndShare();
		associateUserAndGroup();
		associateGroupAndShare();

		//nas parameters
		getNASGlobalConfig();
		globalConfig.report(report, indent+1);

		getWinsServers();
		int WINSServers = winsServers.size();

		if(WINSServers > 0){

			for(int iIndex=0; iIndex < WINSServers; iIndex++){
				nas_wins_server winsserver = (nas_wins_server) winsServers.get(iIndex);
				if(winsserver != null){
					winsserver.report(report, indent+1);
				}
			}
		}

		getDomainServers();
		int DomainServers = domainServers.size();

		if(DomainServers > 0){
			for(int iIndex=0; iIndex < DomainServers; iIndex++){
				nas_domain_server domainserver = (nas_domain_server) domainServers.get(iIndex);
				if(domainserver != null){
					domainserver.report(report, indent + 1);
				}
			}
		}
		getNASSNMPConfig();
		getNASEmailConfig();
		getNASBroadcastConfig();

		if(snmpConfig != null) snmpConfig.report(report, indent+1);

		if(emailConfig != null) emailConfig.report(report, indent+1);

		if(broadcastConfig != null) broadcastConfig.report(report, indent+1);

		/*****Users******/
		int UsersCounts = users.size();
		for(int iIndex=0; iIndex < UsersCounts; iIndex++){
			nas_user user = (nas_user) users.get(iIndex);
			if(user == null) continue;

			user.report(report, indent+1);
		}


		/*****Groups*****/
		getGroups();
		int groupAssoCounts = groups.size();


		for(int iIndex=0; iIndex < groupAssoCounts; iIndex++){
			nas_group thegroup = (nas_group) groups.get(iIndex);
			if(thegroup != null){
				thegroup.report(report, indent+1);
			}
		}

		/***Filesystems***/
		getFSs();
		if(FSs != null) FSs.report(report, indent+1);
		ArrayList fsentrys = (FSs != null) ? FSs.getFsEntrys() : new ArrayList();
		int filesystemCounts = fsentrys.size();

		for(int iIndex=0; iIndex < filesystemCounts; iIndex++){
			nas_filesystem theFS = (nas_filesystem) fsentrys.get(iIndex);
			if(theFS != null)
				theFS.report(report, indent+1);

		}

		/***Filesystems associated with user***/
		ArrayList asso = getUserFSAssociationList();
		int fsAssoCount = asso.size();


		if(fsAssoCount > 0){

			for(int iIndex=0; iIndex < fsAssoCount; iIndex++){
				nas_userFSAssociation fsAsso = (nas_userFSAssociation) asso.get(iIndex);
				if(fsAsso != null){
					fsAsso.report(report, indent+1);
				}
			}
		}

		ArrayList dirs = getDirsWithShares();
		int dirshareCounts = dirs.size();

		if(dirshareCounts > 0){

			for(int iIndex=0; iIndex < dirshareCounts; iIndex++){
				nas_directory dir = (nas_directory) dirs.get(iIndex);
				if(dir != null){
					dir.report(report, indent+1);
				}
			}
		}

		getShares();

		int shareAssoCounts = shares.size();

		for(int iIndex=0; iIndex < shareAssoCounts; iIndex++){
			nas_share theshare = (nas_share) shares.get(iIndex);
			if(theshare != null){
				theshare.report(report, indent + 1);
			}
		}

		//report the user-group associations
		int noOfGroups = groups.size();

		for(int iIndex=0; iIndex < noOfGroups; iIndex++){
			nas_group theGroup = (nas_group) groups.get(iIndex);

			if(theGroup != null && theGroup.getIncludeUsers() != null)
			{
				int noOfUsers = theGroup.getIncludeUsers().size();
				if(noOfUsers > 0)
				{
					// Static flags are set before each group's records are printed, as in the XML
					// form.
					nas_userGroupAssociation.reportPrintUserName = true;
					nas_userGroupAssociation.reportPrintGroupName = true;
					for(int jIndex=0; jIndex < noOfUsers; jIndex++)
					{
						nas_userGroupAssociation one = (nas_userGroupAssociation)theGroup.getIncludeUsers().get(jIndex);
						one.report(report, indent + 1);
					}
				}
			}
		}

		for(int iIndex=0; iIndex < shareAssoCounts; iIndex++){
			nas_share theShare = (nas_share) shares.get(iIndex);

			if(theShare != null && theShare.getAssociate2Users() != null)
			{
				int noOfUsers = theShare.getAssociate2Users().size();
				if(noOfUsers > 0)
				{
					nas_userShareAssociation.reportPrintShareName = true;
					nas_userShareAssociation.reportPrintUserName = true;

					for(int jIndex=0; jIndex < noOfUsers; jIndex++)
					{
						nas_userShareAssociation one = (nas_userShareAssociation)theShare.getAssociate2Users().get(jIndex);
						one.report(report, indent + 1);
					}
				}
			}
		}

		// Walks each share's group links, which only associateGroupAndShare fills.
		int noOfShare = shares.size();
		for(int iIndex=0; iIndex < noOfShare; iIndex++)
		{
			nas_share theShare = (nas_share) shares.get(iIndex);

			if(theShare != null && theShare.getAssociate2Groups() != null)
			{
				int noOfGroups1 = theShare.getAssociate2Groups().size();
				if(noOfGroups1 > 0)
				{
					for(int jIndex=0; jIndex < noOfGroups1; jIndex++)
					{
						nas_groupShareAssociation one = (nas_groupShareAssociation)theShare.getAssociate2Groups().get(jIndex);
						one.report(report, indent + 1);
					}
				}
			}
		}

		// Resets the share, user and group lists so the next export does not see duplicate links.
		breakLinkAndCleanData();
	}

	/**
	 * Forwards the configuration to the filesystem set when it can be built; otherwise nothing
	 * happens and no error is raised.
	 */
	public void setupMaxFSedPart(cift_config cfg){
		nas_filesystems fss = getFSs();

		if(fss != null)
			fss.setupMaxFSedPart(cfg);
	}

}
