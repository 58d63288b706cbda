/*
 * Holds one integer option pair: the key is fixed at construction, while the value can be read and
 * replaced.
 */
package draderix.raidscape.util;

// one agent option: key and value
public class coption_key
  {
    private int key;
    private int value;

    public coption_key(int key, int value)
    {
        this.key = key;
        this.value = value;
    }

    public int getKey()
    {
        return key;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }
  }
