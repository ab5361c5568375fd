package Xmcda_by_Dhouha;

import java.util.ArrayList;

/**
 * The ids of the criteria declared in the file containing the criteria tag, in file order.
 */
public class Criteria extends ArrayList<String> {
}
