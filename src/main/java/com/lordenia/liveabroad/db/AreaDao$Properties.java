/*
 * Describes each column of the Area entity for greenDAO queries. Each Property pairs an ordinal, a
 * Java type and a field name with a primary-key flag and an SQL column name. The ordinals 0 to 8
 * match the cursor offsets and bind order that AreaDao uses, so reordering them breaks reads.
 */
package com.lordenia.liveabroad.db;

import org.greenrobot.greendao.Property;

/** Properties of entity Area.<br/>
Can be used for QueryBuilder and for referencing column names.*/
public class AreaDao$Properties {
        /**
         * Id is the only property whose primary-key flag is true.
         */
        public final static Property Id = new Property(0, int.class, "id", true, "id");
        /**
         * The field and column names differ here, as they do for FirstLetter, AreaLevel,
         * NationFlag and NationCode.
         */
        public final static Property AreaName = new Property(1, String.class, "areaName", false, "name");
        public final static Property ChildCount = new Property(2, int.class, "childCount", false, "childCount");
        public final static Property FirstLetter = new Property(3, String.class, "firstLetter", false, "cnInitial");
        public final static Property AreaLevel = new Property(4, int.class, "areaLevel", false, "level");
        public final static Property NationFlag = new Property(5, String.class, "nationFlag", false, "signImg");
        public final static Property NationCode = new Property(6, String.class, "nationCode", false, "code");
        public final static Property ParentCode = new Property(7, String.class, "parentCode", false, "parentCode");
        public final static Property Pid = new Property(8, int.class, "pid", false, "pid");
    }
