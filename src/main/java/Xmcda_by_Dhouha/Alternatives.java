package Xmcda_by_Dhouha;

import java.util.ArrayList;

/**
 * The ids of the alternatives declared in the file containing the alternatives tag, in file order.
 */
public class Alternatives extends ArrayList<String> {
}
