package za.co.sb.platform.common.utils.cim900;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.core.reference.to.BankBranchCodeRangeListTO;
import za.co.sb.core.reference.to.BankBranchCodeRangeTO;

public final class Cim900Utility {

	private Cim900Utility() {
		
	}
	
	public static final String NAMIBIA_COUNTRY_CODE = "NA";
	public static final String LESOTHO_COUNTRY_CODE = "LS";
	public static final String SWAZILAND_COUNTRY_CODE = "SZ";
	public static final String SA_COUNTRY_CODE = "ZA";
	
	public static final Set<String> CMA_COUNTRY_CODES = new HashSet<String>(
			Arrays.asList(SA_COUNTRY_CODE,NAMIBIA_COUNTRY_CODE,
					LESOTHO_COUNTRY_CODE,SWAZILAND_COUNTRY_CODE));
	
	public static final Set<String> CIM_900_SERVICE_TYPES = new HashSet<String>(
			Arrays.asList("CDV", "RTC", "RTGS", "AC", "AC-7" ));
	
	private static final String NEDBANK_BIC = "NEDSZAJJ";
	
	private static final String NEDBANK_13DIGITS_PREFERRED_BRANCHCODE = "760005";
	
	private static final String NEDBANK_OTHER_PREFERRED_BRANCHCODE = "198765";
	
	private static final int NEDBANK_ACCOUNT_13_LENGTH = 13;
	
	public static final String DEFAULT_BICBRANCHCODE = "XXX";
	
	public static boolean isCMACountriesBic(String bic){
		
		// Characters 4 and 5 of the trimmed, upper-cased BIC are the country, e.g. "abcdzajj"
		// gives "ZA"; a BIC shorter than 6 characters never matches.
		return StringUtils.isNotEmpty(bic) && CMA_COUNTRY_CODES.contains(StringUtils.substring(bic.trim().toUpperCase(),4,6));
	}
	
	
	public static boolean isCim900ServiceType(String serviceType) {
		
		// Unlike the BIC check, this match is case-sensitive and does not trim.
		return StringUtils.isNotEmpty(serviceType) && CIM_900_SERVICE_TYPES.contains(serviceType);
	}
	
	/**
	 * Editing is refused only when the BIC is in a CMA country and the service type is listed.
	 */
	public static boolean editAllowed(String bic, String serviceType) {
		//If it's not CMA country BIC, continue editing
		if(!isCMACountriesBic(bic)) {
			return true;
		}
		
		//If service type is in the listed ones, stop editing, or keep editing
		return !isCim900ServiceType(serviceType);
	}
	
	public static boolean deleteAllowed(String bic) {
		
		// A null or empty BIC is not a CMA BIC, so deletion is allowed.
		return !isCMACountriesBic(bic);

	}
	
	public static boolean isNedbankBic(String bic){
		
		// This is an exact, case-sensitive comparison with no trimming.
		return NEDBANK_BIC.equals(bic);
	}
	
	public static String getNedbankPreferredBranchcode(String bic, String accountNumber){
		
		// Other BICs give null; a 13-character account gets the first code, and any other length,
		// including a null account, gets the second.
		return !isNedbankBic(bic) ? 
				null : 
				(StringUtils.length(accountNumber) == NEDBANK_ACCOUNT_13_LENGTH ? 
						NEDBANK_13DIGITS_PREFERRED_BRANCHCODE : NEDBANK_OTHER_PREFERRED_BRANCHCODE);
	}
	
	public static boolean isNedbankBranchCodeValid(String branchSortCode, String accountNumber){
		
		// Only 13-character accounts are restricted to the preferred code; every other length
		// passes.
		return StringUtils.length(accountNumber) != NEDBANK_ACCOUNT_13_LENGTH || NEDBANK_13DIGITS_PREFERRED_BRANCHCODE.equals(branchSortCode);
	}
	
	public static BankBranchCodeRangeTO findBankBranchCodeRange4Bic(BankBranchCodeRangeListTO bbcrTO, String bic){
		if(bbcrTO == null || bbcrTO.getList() == null){
			return null;
		}else{
			// Returns the first entry for the BIC that has a preferred branch; entries without one
			// are skipped.
			for(BankBranchCodeRangeTO bankBranchCodeRangeTO : bbcrTO.getList()){
				if(StringUtils.equals(bic, bankBranchCodeRangeTO.getBic()) && 
						bankBranchCodeRangeTO.getPreferredBranchTO() != null)
					return bankBranchCodeRangeTO;
			}
			return null;
		}
	}
	
	/*** finds the universal branch entry matching the first 8 characters of the bic code and its branch code
	 *  (XXX when the bic code is not 11 characters long) ***/
	public static BICCodeTO findUniversalBranch4Bic(List<BICCodeTO> universalBranchList, String bicCode, String accountNumber) {
		// A null list throws. An 11-character BIC must match the branch suffix exactly, while
		// other lengths match the entry whose branch code is XXX in any case.
		Iterator<BICCodeTO> universal = universalBranchList.iterator();
		while(universal.hasNext() ) {
			BICCodeTO universalBranchTO = universal.next();
			if(StringUtils.equals(universalBranchTO.getBicCode(), StringUtils.substring(bicCode, 0, 8))  && 
					((StringUtils.length(bicCode) != 11 && DEFAULT_BICBRANCHCODE.equalsIgnoreCase(universalBranchTO.getBicBranchCode())) || 
							StringUtils.substring(bicCode,8,11).equals(universalBranchTO.getBicBranchCode()))){
				return universalBranchTO;
			}
		}
		return null;
	}
	
	/*** this method compares the bic code ,bic branch code is there in universal branch list i.e pass the bic code and branch code
	 *  which has to be checked ***/
	public static boolean shouldBeTakenByUniversalBranchCriteria(String bic, String bicBranchCode, String branchCode, List<BICCodeTO> universalBranchList) {
		// A null list imposes no restriction. The result is false only when the BIC and branch
		// pair is listed but none of its entries carries this branch code.
		if (universalBranchList == null) {
			return true;
		} else {
			boolean universalBranchExists = false;
			// Iterating though the universal branch list.
			for (BICCodeTO bicCodeTO : universalBranchList) {
				/*** when bic code and bic branch code exists in universal branch list ***/
				if (StringUtils.equals(bicCodeTO.getBicCode(), bic) && StringUtils.equals(bicCodeTO.getBicBranchCode(), bicBranchCode)) {
					universalBranchExists = true;
					/*** when branch code is matching ***/
					if (StringUtils.equals(bicCodeTO.getBranchSortCode(), branchCode)) {
						return true;
					}
				}
			}
			return !universalBranchExists;
		}
	}
	

	
	

}
