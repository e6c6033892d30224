/*
 * Enumerates five number format kinds; the enum holds no behaviour.
 */
package za.co.sb.platform.common.utils.numberformat;

public enum SBNumberFormats {
    CURRENCY,
    NUMBER,
    INTEGER,
    PERCENT,
    WTSNUMBER
}
