/*
 * The three file-mapper wizard steps in order. Each step stores its zero-based index explicitly,
 * so the index does not depend on declaration order.
 */
package za.co.sb.platform.common.utils.filemapper;

public enum FileMapperDetailsWizardStep {

    DEFINE_FILE_STRUCTURE(0),
    MAP_FIELDS(1),
    TEST_TEMPLATE(2);

    private int wizardIndex;

    private FileMapperDetailsWizardStep(int wizardIndex) {
        this.wizardIndex = wizardIndex;
    }

    public int getWizardIndex() {
        return wizardIndex;
    }
}
