// Stand-in for a Mob SDK internal (not served): the device identifiers a provider read.
package com.mob.commons.identifier;

public class IdentifierInfo {

    public boolean available;
    public String valueB;
    public String valueC;
    public String valueD;
    public String valueE;
}
