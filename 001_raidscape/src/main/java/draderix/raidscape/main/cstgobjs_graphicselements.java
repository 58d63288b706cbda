/*
 * String constants that name each kind of graphics element: server groups, servers and machines,
 * the cards and partitions around devices, each device type, the SP total output and the virtual
 * logical drives and volumes. The class holds only these public static final values, with no
 * methods and no state, so other code can refer to one shared spelling of each name.
 */
package draderix.raidscape.main;

//
//  Name   : cstgobjs_graphicselements
//
//  Purpose: Class containing the names of the Graphics Elements
//

public class cstgobjs_graphicselements
{

  // ******************************************
  // Graphics Elements

  public final static String ge_group  = "svrgrp";

  // Server Elements
  public final static String ge_server  = "server";
  public final static String ge_machine = "machine";
  // General Device Surrounds
  public final static String ge_hbacard   = "hba";
  public final static String ge_ethcard   = "eth";
  public final static String ge_genericcard = "genericcard";
  public final static String ge_partition   = "partition";

  // Devices
  public final static String ge_disk  = "disk";
  public final static String ge_cdrom = "cdrom";
  public final static String ge_tape  = "tape";
  public final static String ge_safte = "safte";
  public final static String ge_worm  = "worm";
  public final static String ge_superflex = "superflex";
  public final static String ge_rwoptical = "rwoptical";
  public final static String ge_generic = "generic";
  public final static String ge_printerscsi = "printerscsi";
  public final static String ge_scanner = "scanner";
  public final static String ge_commdevice = "commdevice";
  public final static String ge_changer = "changer";

  public final static String ge_ift       = "ift";
  public final static String ge_ift_aa    = "iftaa";
  public final static String ge_ups       = "ups";


  // SP Total Output
  public final static String ge_spTotal = "sptotal";

  public final static String ge_spdef   = "spdef";
  public final static String ge_spundef   = "spundef";

  public final static String ge_splun      = "splun";
  public final static String ge_sppath     = "sppath";

  // Virtual elements
  public final static String ge_cift_ld    = "logicaldrv";
  /**
   * Holds the same string as ge_cift_ld, so any comparison by string value cannot tell these two
   * constants apart.
   */
  public final static String ge_ldunderlv  = "logicaldrv";

  public final static String ge_cift_lv  = "logicalvol";

}
