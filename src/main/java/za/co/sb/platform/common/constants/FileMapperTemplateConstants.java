package za.co.sb.platform.common.constants;

/**
 * Constants of the file mapper templates.
 *
 */
public interface FileMapperTemplateConstants {

}
