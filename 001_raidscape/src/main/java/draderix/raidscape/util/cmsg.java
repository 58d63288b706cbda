/*
 * Builds the language-directory suffixes used to look up localized resources once per run, and
 * serves weekday, AM/PM and status names. The date names come from the DateFormatSymbols of the
 * default locale, loaded lazily on first use and then reused.
 */
package draderix.raidscape.util;

import java.text.DateFormatSymbols;
import java.util.Locale;

/** Language suffixes and localized date strings.
  */
public class cmsg {

//////////////////////////////////////////////////////////////////////////////

  private static String getDefaultLN()
  /** Returns ISO language name
    */
  {
  String dloc ;
  // Check if the user change default language
    dloc = cenv.getEnvProperty("DEFAULT_LANG") ;
    if (dloc != null) return dloc ;
  // The default is "en"
    return "en" ;
  }

//////////////////////////////////////////////////////////////////////////////

  // Instance Variables
  private static boolean LangHaveSetup = false ;
  public static String[] Lang_Sufix = new String[3] ;

  public static boolean setupLanguage () {
  // The flag is set before the suffixes are filled, so later calls return at once and never see a
  // changed locale or FORCE_LANG value.
  if (LangHaveSetup)  return true ; // Setup only once
  LangHaveSetup = true ;

  String sFile = System.getProperty("file.separator") ;
  String dl = getDefaultLN() ;

  Locale lc = Locale.getDefault() ; // get current default locale
  String language = lc.getLanguage() ;
  String country  = lc.getCountry() ;


      String p [] = new String [3] ;

      // Entries run from most to least specific: with locale fr_CA, DEFAULT_LANG unset and "/" as
      // the separator, the first two become "fr_CA/" and "fr/", and the third becomes "en/".
      Lang_Sufix[0] = "" + language + "_" + country + sFile ; // language_country
      Lang_Sufix[1] = "" + language + sFile ; // language
      if (dl.equals(language))
          Lang_Sufix[2] = "" + null + sFile ;
      else
          Lang_Sufix[2] = "" +dl+sFile ; // default language


      // Check if the operator using "FORCE_LANG";
      dl = cenv.getEnvProperty("FORCE_LANG") ;

      // FORCE_LANG replaces all three entries with the same suffix, so lookups see only that
      // language.
      if (dl != null) {
          Lang_Sufix[0] = "" + dl + sFile ;
          Lang_Sufix[1] = "" + dl+ sFile ;
          Lang_Sufix[2] = "" + dl+ sFile ;
        }


        if (cdebug.DEBUG_HLP)
            System.err.println("Lang_Sufix[0]=" + Lang_Sufix[0] +
                               " Lang_Sufix[1]=" + Lang_Sufix[1] +
                               " Lang_Sufix[2]=" + Lang_Sufix[2]
                               ) ;

      return true ;

    } // end of setupLanguage

//////////////////////////////////////////////////////////////////////////////

   private  static DateFormatSymbols DFS = null ;

   private  static String [] APM = null;
   private  static String [] WeekDays = null;

   private  static String [] Months   = null;

   private static void initDFS() {
           // Loaded only once, so later calls keep the names of the locale that was in force at
           // first use.
           if (DFS == null) {
           DFS = new DateFormatSymbols() ;

           APM      = DFS.getAmPmStrings();
           WeekDays = DFS.getWeekdays();
           Months   = DFS.getMonths() ;
           }
   }

   public static final String getAMPMString(int index) {
   initDFS() ;

   // Negative indexes clamp to the AM entry, and anything above 1 clamps to PM.
   if (index < 0) index = 0 ;
   if (index > 1) index = 1 ;

   return APM[index] ;

   }

   public static final String getDayString(int index) {
   String msg = null ;
   initDFS() ;

   if (index < 0) index = 0 ;
   if (index > 6) index = 6 ;

   // getWeekdays is indexed by Calendar day constants, which start at 1, and slot 0 is unused, so
   // index 0 maps to Sunday and 6 to Saturday. After clamping, -2 reads as Sunday and 9 as
   // Saturday.
   switch (index) {
   case 0: msg = WeekDays[1] ; break ;
   case 1: msg = WeekDays[2] ; break ;
   case 2: msg = WeekDays[3] ; break ;
   case 3: msg = WeekDays[4] ; break ;
   case 4: msg = WeekDays[5] ; break ;
   case 5: msg = WeekDays[6] ; break ;
   case 6: msg = WeekDays[7] ; break ;
   }
  return msg ;

   }

    public static final String getStatusString(int i) {
            // Any index below 0 or at or above capi.MAX_STATUS is replaced by MAX_STATUS, so every
            // out-of-range value shares that one entry.
            if (i <0 || i>= capi.MAX_STATUS) {
              i = capi.MAX_STATUS ;
            }
            return capi.StatusString[i] ;
    }

}
