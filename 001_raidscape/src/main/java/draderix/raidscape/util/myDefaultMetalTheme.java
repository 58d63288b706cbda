package draderix.raidscape.util;

import javax.swing.plaf.metal.DefaultMetalTheme;

// the Metal theme set by cenv.setup when there is a UI
public class myDefaultMetalTheme extends DefaultMetalTheme
  {
    public myDefaultMetalTheme()
    {
        super();
    }
  }
