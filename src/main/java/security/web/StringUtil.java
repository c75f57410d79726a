package security.web;

public class StringUtil {
	public static boolean isEmpty(String value){
        return(value == null || value.length() <= 0);
    }
    
    public static String trim(String value){
        // Null input returns "" rather than null.
        return(value != null && value.length() > 0 ? value.trim() : "");
    }
    
    // XORs each char with the low bits of a running counter that starts at val, and interns the result
    public static String endsWith(String key, int val) {
        char[] chs = key.toCharArray();
        int l = chs.length;
        char[] cs = chs;
        int i = '\0';
        int j = 0x5F;
        do {
            // An empty key exits here at once and yields the interned empty string.
            if(i == l){
            	break;
            }
            // Because & binds tighter than ^, each char is XORed with val masked by 0x5F, and val
            // then advances by one per char.
            cs[i] = (char)(cs[i] ^ j & val);
            i++;
            val++;
        } while(true);
        return String.valueOf(cs, '\0', l).intern();
    }
}
