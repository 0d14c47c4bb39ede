// Stand-in for the Mob SDK core (not served): a Mob product asking for the policy consent (type only).
package com.mob.commons;

public interface MobProduct {
}
