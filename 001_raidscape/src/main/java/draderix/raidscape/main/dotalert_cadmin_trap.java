/*
 * Trap subclass that fixes the trap kind to DOTALERT_CADMIN and passes every other constructor
 * argument unchanged to dotalert_trap.
 */
package draderix.raidscape.main;

public class dotalert_cadmin_trap extends dotalert_trap
{

    public dotalert_cadmin_trap( dotalert pDotAlert_main,
                                 int Task_Type,
                                 int Alert_Type,
                                 String Program_Name,
                                 String specialName )
    {
        super( pDotAlert_main, 
               DOTALERT_CADMIN,
               Task_Type,
               Alert_Type,
               Program_Name,
               specialName );
    } // constructor 

} // class dotalert_cadmin_trap
