/*
 * Collects the numeric codes shared by the HIP classes: size limits, object IDs, and object type
 * codes grouped into hexadecimal ranges. It also has two static string helpers. decodeString
 * reverses a per-character encoding and returns the pooled copy of the result. A_B_C_D hands its
 * argument straight back. The class only holds static members, so callers use HIPDef.NAME and
 * never create an instance.
 */
package com.selnenia.hip;

/**
 * HIP definitions class.
 *
 */
public class HIPDef {

    
    /**
     * Unlike the other limits this one is a long, so an int compared with it is widened to long.
     */
    public static final long MAX_SUMMARY = 32;
    public static final int MAX_POP_ID = 64;
    /**
     * Zero is the lowest value in the range that MAX_POP_ID bounds.
     */
    public static final int HIP_POP_ID_PUBLIC = 0;
    
    // OIDs
    public static final long HIPOID_INVALID = 0;
    /**
     * Object IDs are longs, while type codes below are ints, so the two kinds of value cannot
     * share a variable without widening or a cast.
     */
    public static final long HIPOID_ROOT = 1;
    public static final long HIPOID_MAIN_CHASSIS = 2;

    // HIP object types
    public static final int INVALID_OBJ_TYPE = 0;
    public static final int ROOT_OBJ_TYPE = 1;
    public static final int REDUNDANT_OBJ_TYPE = 2;

    /**
     * Hardware object types start at 0x11. Gaps are left at 0x1a and at 0x26–0x27, so the codes
     * are not contiguous and cannot be looped over by simple increment.
     */
    public static final int  CHASSIS_OBJ_TYPE = 0x11;
    public static final int  TIMER_OBJ_TYPE = 0x12;
    public static final int  FIRMWARE_OBJ_TYPE = 0x13;
    public static final int  LCD_OBJ_TYPE = 0x14;
    public static final int  POWER_SUPPLY_OBJ_TYPE = 0x15;
    public static final int  TEMPERATURE_OBJ_TYPE = 0x16;
    public static final int  FAN_OBJ_TYPE = 0x17;
    public static final int  VOLTAGE_OBJ_TYPE = 0x18;
    public static final int  CURRENT_OBJ_TYPE = 0x19;
    public static final int  BATTERY_OBJ_TYPE = 0x1b;
    public static final int  INTRUSION_OBJ_TYPE = 0x1c;
    public static final int  HOST_CONTROL_OBJ_TYPE = 0x1d;
    public static final int  WATCHDOG_OBJ_TYPE = 0x1e;
    public static final int  LOG_OBJ_TYPE = 0x1f;
    public static final int  CHASSIS_PROPS1_OBJ_TYPE = 0x20;
    public static final int  CHASSIS_PROPS2_OBJ_TYPE = 0x21;
    public static final int  UUID_OBJ_TYPE = 0x22;
    public static final int  FAN_ENCL_OBJ_TYPE = 0x23;
    public static final int  AC_SWITCH_OBJ_TYPE = 0x24;
    public static final int  AC_CORD_OBJ_TYPE = 0x25;
    public static final int  POWER_CONSUMPTION_DATA_OBJ_TYPE = 0x28;

    /* These object types contain strings for use by host clients */
    public static final int COO_BASE = 0x70;
    /**
     * COO_OBJECT has the same value as COO_BASE, so the base is itself a valid type code. The
     * offsets reach 0x1a, giving 0x8a, which stays below DCOS_BASE at 0x90. For example,
     * COO_TRAINING is 0x70 + 0xa = 0x7a.
     */
    public static final int COO_OBJECT = 0x70; /* Base for object names */
    public static final int COO_ACQUISITION = COO_OBJECT + 1;
    public static final int COO_ORIG_MC_CONFIG = COO_OBJECT + 2;
    public static final int COO_COST_CENTER = COO_OBJECT + 3;
    public static final int COO_USER_INFORMATION = COO_OBJECT + 4;
    public static final int COO_EXTENDED_WARRANTY = COO_OBJECT + 5;
    public static final int COO_OWNERSHIP_CODES = COO_OBJECT + 6;
    public static final int COO_CORPORATE_OWNER = COO_OBJECT + 7;
    public static final int COO_HAZARDOUS_WASTE_CODES = COO_OBJECT + 8;
    public static final int COO_DEPLOYMENT_TIME = COO_OBJECT + 9;
    public static final int COO_TRAINING = COO_OBJECT + 0xa;
    public static final int COO_OUTSOURCING = COO_OBJECT + 0xb;
    public static final int COO_INSURANCE = COO_OBJECT + 0xc;
    public static final int COO_BOX = COO_OBJECT + 0xd;
    public static final int COO_OS_ADDITIONAL_INFORMATIONS = COO_OBJECT + 0xe;
    public static final int COO_DEPRECIATION = COO_OBJECT + 0xf;
    public static final int COO_REGISTER = COO_OBJECT + 0x10;
    public static final int COO_SERVICE_CONTRACTS = COO_OBJECT + 0x11;
    public static final int COO_COST_EVENT_LOG = COO_OBJECT + 0x12;
    public static final int COO_WARRANTY = COO_OBJECT + 0x13;
    public static final int COO_LEASING = COO_OBJECT + 0x14;
    public static final int COO_SCHEDULE_NUMBER = COO_OBJECT + 0x15;
    public static final int COO_OPTIONS = COO_OBJECT + 0x16;
    public static final int COO_MAINTENANCE_AGREEMENTS = COO_OBJECT + 0x17;
    public static final int COO_REPAIRS = COO_OBJECT + 0x18;
    public static final int COO_SUPPORT_DESCRIPTION = COO_OBJECT + 0x19;
    public static final int COO_TROUBLE_TICKET = COO_OBJECT + 0x1a;

    /* These object types contain various system information INI values */
    public static final int DCOS_BASE = 0x90;
    /**
     * Offsets 0 to 2 from 0x90 give the codes 0x90, 0x91 and 0x92.
     */
    public static final int DCOS_OS_INFO_TYPE = DCOS_BASE + 0;
    public static final int DCOS_SYSTEM_INFO_TYPE = DCOS_BASE + 1;
    public static final int DCOS_MEMORY_INFO_TYPE = DCOS_BASE + 2;

    /*
     * These object types contain information used to enable secure user
     * management
     */
    public static final int DCSECURE_OBJ_BASE = 0xa0;
    /**
     * The wrapped expression evaluates to 0xa0, and the next constant gives 0xa1.
     */
    public static final int DCSECURE_PARENT_USER_OBJ_TYPE = DCSECURE_OBJ_BASE
            + 0;
    public static final int DCSECURE_USER_OBJ_TYPE = DCSECURE_OBJ_BASE + 1;

    /* These object types contain LRA thresholds for each of the sensors */
    public static final int LRA_GLOBAL_OBJ_TYPE = 0xb0;
    /**
     * Together with LRA_GLOBAL_OBJ_TYPE, these fill the whole 0xb0–0xbf block, so a new LRA type
     * cannot be added here without colliding with the port range at 0xc0.
     */
    public static final int LRA_PS_CRIT_OBJ_TYPE = 0xb1;
    public static final int LRA_TEMP_NONCRIT_OBJ_TYPE = 0xb2;
    public static final int LRA_TEMP_CRIT_OBJ_TYPE = 0xb3;
    public static final int LRA_FAN_NONCRIT_OBJ_TYPE = 0xb4;
    public static final int LRA_FAN_CRIT_OBJ_TYPE = 0xb5;
    public static final int LRA_VOLT_NONCRIT_OBJ_TYPE = 0xb6;
    public static final int LRA_VOLT_CRIT_OBJ_TYPE = 0xb7;
    public static final int LRA_CURR_NONCRIT_OBJ_TYPE = 0xb8;
    public static final int LRA_CURR_CRIT_OBJ_TYPE = 0xb9;
    public static final int LRA_INTRUSION_CRIT_OBJ_TYPE = 0xba;
    public static final int LRA_REDUN_DEGRAD_OBJ_TYPE = 0xbb;
    public static final int LRA_REDUN_LOST_OBJ_TYPE = 0xbc;
    public static final int LRA_MEMDEV_NONCRIT_OBJ_TYPE = 0xbd;
    public static final int LRA_MEMDEV_CRIT_OBJ_TYPE = 0xbe;
    public static final int LRA_THERMAL_PROTECT_OBJ_TYPE = 0xbf;

    /* These contain the various ports that are available on the */
    /* system. */
    public static final int PORT_PARALLEL_OBJ_TYPE = 0xc0;
    /**
     * Port types run from 0xc0 to 0xc8 with no gaps.
     */
    public static final int PORT_SERIAL_OBJ_TYPE = 0xc1;
    public static final int PORT_POINTINGDEV_OBJ_TYPE = 0xc2;
    public static final int PORT_KEYBOARD_OBJ_TYPE = 0xc3;
    public static final int PORT_PROCESSOR_OBJ_TYPE = 0xc4;
    public static final int PORT_MEMDEV_OBJ_TYPE = 0xc5;
    public static final int PORT_USB_OBJ_TYPE = 0xc6;
    public static final int PORT_MONITOR_OBJ_TYPE = 0xc7;
    public static final int PORT_SCSI_OBJ_TYPE = 0xc8;
    /*
     * These contain information about the various devices that are available on
     * the system
     */
    public static final int DEV_POINTING_OBJ_TYPE = 0xd0;
    /**
     * Device and system resource types run from 0xd0 to 0xda with no gaps.
     */
    public static final int DEV_KEYBOARD_OBJ_TYPE = 0xd1;
    public static final int DEV_PROCESSOR_OBJ_TYPE = 0xd2;
    public static final int DEV_CACHE_OBJ_TYPE = 0xd3;
    public static final int SYSTEM_BIOS_OBJ_TYPE = 0xd4;
    public static final int SYS_RES_MAP_OBJ_TYPE = 0xd5;
    public static final int SYS_RES_OWNER_OBJ_TYPE = 0xd6;
    public static final int SYS_RES_IOPORT_OBJ_TYPE = 0xd7;
    public static final int SYS_RES_MEM_OBJ_TYPE = 0xd8;
    public static final int SYS_RES_IRQ_OBJ_TYPE = 0xd9;
    public static final int SYS_RES_DMA_OBJ_TYPE = 0xda;
    /* These contain info specific to memory arrays and devices */
    public static final int MEM_ARR_OBJ_TYPE = 0xe0;
    /**
     * Memory and slot types run from 0xe0 to 0xe6.
     */
    public static final int MEM_DEV_OBJ_TYPE = 0xe1;
    public static final int MEM_ARR_MAP_ADR_OBJ_TYPE = 0xe2;
    public static final int MEM_DEV_MAP_ADR_OBJ_TYPE = 0xe3;
    public static final int SYSTEM_SLOT_OBJ_TYPE = 0xe4;
    public static final int DEV_GENERIC_OBJ_TYPE = 0xe5;
    public static final int DEV_PCI_OBJ_TYPE = 0xe6;
    /* These are the BIOS setup objects */
    public static final int NUM_LOCK_ENU_BSETP_OBJ_TYPE = 0xf0;
    /**
     * These codes run up to 0xff, which is the largest value that fits in one unsigned byte.
     */
    public static final int BIDC_ENU_BSETP_OBJ_TYPE = 0xf1;
    public static final int BINC_ENU_BSETP_OBJ_TYPE = 0xf2;
    public static final int BIMC_ENU_BSETP_OBJ_TYPE = 0xf3;
    public static final int BIUC_ENU_BSETP_OBJ_TYPE = 0xf4;
    public static final int BIIC_ENU_BSETP_OBJ_TYPE = 0xf5;
    public static final int BISC_ENU_BSETP_OBJ_TYPE = 0xf6;
    public static final int BOOT_SEQ_ENU_BSETP_OBJ_TYPE = 0xf7;
    public static final int PROC_SN_ENU_BSETP_OBJ_TYPE = 0xf8;
    public static final int PARPORT_ADDR_ENU_BSETP_OBJ_TYPE = 0xf9;
    public static final int PARPORT_MODE_ENU_BSETP_OBJ_TYPE = 0xfa;
    public static final int SERPORT_ADDR_ENU_BSETP_OBJ_TYPE = 0xfb;
    public static final int SPKC_ENU_BSETP_OBJ_TYPE = 0xfc;
    public static final int WOLC_ENU_BSETP_OBJ_TYPE = 0xfd;
    public static final int ADMIN_PWD_BSETP_OBJ_TYPE = 0xfe;
    /**
     * This is the last code that fits in 8 bits. Every later constant is 0x100 or more, so any
     * storage of type codes needs at least 16 bits.
     */
    public static final int USER_PWD_BSETP_OBJ_TYPE = 0xff;
    /* These are for the remote bios update feature */
    public static final int REMOTE_BIOS_UPDATE_OBJ_TYPE = 0x100;
    /* These are for the Software Management Alert/Trap. */
    public static final int MGMT_SFTW_PROPS_OBJ_TYPE = 0x101;
    /* These are for Microsoft Cluster Configuration Nodes */
    public static final int CLUSTER_OBJ_TYPE = 0x110;
    public static final int CLUSTER_MEMBER_OBJ_TYPE = 0x111;
    /* These are for DRAC III */
    public static final int DRAC3_CONFIG_OBJ_TYPE = 0x120;
    /**
     * Codes run from 0x120 through 0x12b. 0x12c to 0x12e are unused before DRAC3_OBJ_TYPE at
     * 0x12f.
     */
    public static final int DRS_IDENTIFICATION_OBJ_TYPE = 0x121;
    public static final int DRSC_CONTROL_OBJ_TYPE = 0x122;
    public static final int DRSC_MONITORING_OBJ_TYPE = 0x123;
    public static final int LAN_NETWORKING_OBJ_TYPE = 0x124;
    public static final int DIALUP_NETWORKING_OBJ_TYPE = 0x125;
    public static final int REMOTE_HOST_OBJ_TYPE = 0x126;
    public static final int USER_ADMIN_OBJ_TYPE = 0x127;
    public static final int TRAP_CONFIG_OBJ_TYPE = 0x128;
    public static final int DEMAND_DIAL_OBJ_TYPE = 0x129;
    public static final int DIALIN_USERS_OBJ_TYPE = 0x12a;
    public static final int OOB_SNMP_AGENT_OBJ_TYPE = 0x12b;
    public static final int DRAC3_OBJ_TYPE = 0x12f;
    /**
     * 0x8000 sets only bit 15, which puts it far above every other code defined here.
     */
    public static final int PRIVATE_OBJ = 0x8000;

    /**
     * The private constructor stops instantiation, since every member is static.
     */
    private HIPDef() {}

    /* Each char is decremented by one and XORed with its index */
    public static String decodeString(String encodedString) {
        // toCharArray returns a fresh array, so changing it leaves the immutable argument
        // untouched. A null argument throws NullPointerException here.
        char charVec[] = encodedString.toCharArray();
        // The loop index is also the XOR key, so the same character decodes differently depending
        // on its position.
        for (int index = 0; index != charVec.length; ++index) {
            charVec[index] -= 1;
            // XOR is applied after the decrement. This order matters: for example, the input
            // character 'c' (0x63) at index 1 becomes 0x62 and then 0x62 ^ 1 = 0x63. Doing the XOR
            // first would give 0x62 ^ 1 = 0x63, then 0x62, a different result.
            charVec[index] ^= index;
        }
        // intern returns the canonical pooled instance, so two equal decoded strings are the same
        // object and can be compared with ==.
        return String.valueOf(charVec).intern();
    }

    /**
     * Stands where the code hides a string; returns its argument unchanged.
     */
    public static String A_B_C_D(String s) {
        // No copy, conversion or null check is done, so a null argument is returned as null.
        return s;
    }
}
