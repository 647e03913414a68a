/*
 * Supplies vendor data to the FlexLM licensing library by overriding VendorInfo: a vendor name,
 * public keys chosen by strength level, seed and key arrays, and a default strength of 3. Name and
 * key texts come from the shared static decStr table, which is filled once at class load by
 * passing each stored entry through decode. getPublicKey pairs the name in decStr[3] with one of
 * decStr[0..2].
 */
import com.macrovision.flexlm.FlexlmConstants;
import com.macrovision.flexlm.FlexlmException;
import com.macrovision.flexlm.VendorInfo;
import com.macrovision.flexlm.misc.FlexlmPublicKey;

import java.security.PublicKey;

public class FlexlmVendorInfo extends VendorInfo
        implements FlexlmConstants
{

    public FlexlmVendorInfo()
            throws FlexlmException
    {
    }

    public String getVendorName()
    {
        return decStr[3];
    }

    public PublicKey getPublicKey(int i)
    {
        // Maps the strength to a key text: 3 uses decStr[0], 2 uses decStr[1] and 4 uses
        // decStr[2]; any other value reaches the null return, so getPublicKey(1) yields null.
        switch(i)
        {
        default:
            break;

        case 3:
            return new FlexlmPublicKey(getVendorName(), decStr[0]);

        case 2:
            return new FlexlmPublicKey(getVendorName(), decStr[1]);

        case 4:
            return new FlexlmPublicKey(getVendorName(), decStr[2]);
        }
        return null;
    }

    public int[] getEncryptionSeeds()
    {
        return new int[] {
            0x00000000, 0x00000000
        };
    }

    public int[] getVendorKeys()
    {
        int ai[] = {
            
        };
        if(AppContext2.checkFlag != 0)
        {
            ImportChoiceDialog.counter++;
        }
        return ai;
    }

    public int[] getCroKeys()
    {
        return new int[] {
            0x00000000, 0x00000000
        };
    }

    public int getDefaultStrength()
    {
        // Strength 3 is the case that getPublicKey maps to decStr[0].
        return 3;
    }

    private static final String decStr[];

    static
    {
        String as[] = {
            "", "", "", ""
        };
        // Each entry is decoded in place before the array is assigned to decStr, so the accessors
        // only ever read decoded text.
        for(int i = 0; i < as.length; i++)
        {
            as[i] = decode(as[i]);
        }
        decStr = as;
    }

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            // The key cycles with the character position: positions 0 and 5 use 104, and position
            // 6 uses 76. Because XOR undoes itself, decoding a result again returns the input.
            switch(i % 5)
            {
            case 0:
                key = 104;
                break;

            case 1:
                key = 76;
                break;

            case 2:
                key = 103;
                break;

            case 3:
                key = 103;
                break;

            default:
                key = 28;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(ac).intern();
    }

}
