/*
 * Holds the seven integer settings of an SP LUN and moves them between a stream and an object. The
 * stream constructor and write use the same field order, so a setting written by write reads back
 * through the protected constructor; a change to one order must be made in the other too.
 * getOneCopy, setSetting and compare each cover all seven fields, so a new field has to be added
 * to each of them.
 */
package draderix.raidscape.main;

import java.io.DataOutputStream;
import java.io.IOException;

import draderix.raidscape.util.rs_data_input_stream;

public class csp_setting 
{
	private int nbuf;
	private int balance;
	private int retrydelay;
	private int retrycount;
	private int failback;
	private int exclude;
	private int primarypath;

/**
 * Leaves every field at 0.
 */
public csp_setting()
{}

public csp_setting(   int nbuf,
			int balance,
			int retryDelay,
			int retryCount,
			int failback,
			int exclude,
			int primarypath)
		{
			this.nbuf = nbuf;
			this.balance = balance;
			this.retrydelay = retryDelay;
			this.retrycount = retryCount;
			this.failback = failback;
			this.exclude = exclude;
			this.primarypath = primarypath;	
		}
		

/**
 * Copies the values field by field, so later changes to nsp_setting do not reach this object.
 */
public void setSetting(csp_setting nsp_setting)
{
	this.nbuf = nsp_setting.getNbuf();
	this.balance =nsp_setting.getBalance();
	this.retrydelay = nsp_setting.getRetrydelay();
	this.retrycount = nsp_setting.getRetrycount();
	this.failback = nsp_setting.getFailback();
	this.exclude = nsp_setting.getExclude();
	this.primarypath = nsp_setting.getPrimarypath();
}

/**
 * True only when all seven fields are equal; a null argument throws NullPointerException.
 */
public boolean compare(csp_setting setting)
{

	if(	nbuf==setting.nbuf&&
		balance==setting.balance &&
		retrydelay==setting.retrydelay&&
		retrycount == setting.retrycount&&
		failback==setting.failback&&
		exclude ==setting.exclude&&
		primarypath==setting.primarypath)
		return true;
	else return false;
}

public int getBalance() {
	return balance;
}

public int getExclude() {
	return exclude;
}

public int getFailback() {
	return failback;
}

public int getNbuf() {
	return nbuf;
}

public int getPrimarypath() {
	return primarypath;
}

public int getRetrycount() {
	return retrycount;
}

public int getRetrydelay() {
	return retrydelay;
}

/**
 * All fields are ints, so the copy can be edited and then compared against this one without either
 * affecting the other.
 */
public csp_setting getOneCopy()
{
	return new csp_setting(   
			nbuf,
			balance,
			retrydelay,
			retrycount,
			failback,
			exclude,
			primarypath);
}


/**
 * An IOException part way through propagates, and no object is produced.
 */
protected csp_setting (rs_data_input_stream ds)
	throws IOException
{
	nbuf = ds.readInt();
	balance	 = ds.readInt();
	retrydelay	 = ds.readInt();
	retrycount = ds.readInt();
	failback = ds.readInt();
	exclude	 = ds.readInt();
	primarypath = ds.readInt();
}
/**
 * Emits seven ints in the order the stream constructor reads them.
 */
public void write (DataOutputStream dos) throws IOException
{
	dos.writeInt (nbuf);
	dos.writeInt (balance);
	dos.writeInt (retrydelay);
	dos.writeInt (retrycount);
	dos.writeInt (failback);
	dos.writeInt (exclude);
	dos.writeInt (primarypath);
}

public void setBalance(int newBalance) {
	balance = newBalance;
}

public void setExclude(int newExclude) {
	exclude = newExclude;
}

public void setFailback(int newFailback) {
	failback = newFailback;
}

public void setNbuf(int newNbuf) {
	nbuf = newNbuf;
}

public void setPrimarypath(int newPrimarypath) {
	primarypath = newPrimarypath;
}

public void setRetrycount(int newRetrycount) {
	retrycount = newRetrycount;
}

public void setRetrydelay(int newRetrydelay) {
	retrydelay = newRetrydelay;
}
}
