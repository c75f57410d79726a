/*
 * Saves asset information submitted from one of several forms and returns the URL of the asset
 * information page to show next. The cmd parameter chooses one branch, such as acquisition,
 * warranty, lease, owner or system. Each branch reads its own form fields, builds name=value
 * arguments and sends one or more set commands to the hipda data area. Date fields are shifted by
 * an offset worked out from the client's GMT offset and the server time zone before sending. The
 * cmd value and a help topic set by the branch are carried into the returned URL.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import java.util.Calendar;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

public class SetAssetInfoWebPlugin extends OMASubmitWebPlugin {
	/**
	 * Shared logger used for the debug traces of the offset and the command type.
	 */
	private static final OMALogging _log = OMALogging.getInstance();
	public int getRequiredUserRights() { return 3; }

	public String getXMLStringFromWebPlugin(HttpServletRequest request) {
		// Help topic passed in the returned URL; it stays AssetInfo when cmd matches no branch.
		String	help= "AssetInfo";
		String	cmdType = "";
		String offset;

		cmdType = request.getParameter("cmd");
		// A missing cmd becomes empty so the compareTo checks below cannot fail on null; an empty
		// or unknown cmd sends nothing.
		if (cmdType == null)
			cmdType = "";
		offset = request.getParameter("ClientGmtOffset");
		_log.write(OMALogging.cDebug, "MOH3: ClientGmtOffset= "+offset);
		// adj stays 0 when ClientGmtOffset is missing or empty, so dates are then sent without a
		// shift.
		long adj=0;
		if ((offset!=null) && !("".equals(offset))){
			try{
				TimeZone tz= Calendar.getInstance().getTimeZone();
				_log.write(OMALogging.cDebug, "MOH3: tz= "+tz);
				// The client offset is multiplied by 60000, the milliseconds in a minute, and the
				// server's raw zone offset is added. For example, offset 300 with a server raw
				// offset of 0 gives adj = 18,000,000, and a date of 1,000,000,000,000 is then sent
				// as 999,982,000,000. getRawOffset does not include daylight saving.
				adj =(Long.parseLong(offset)*60000 + tz.getRawOffset());
				_log.write(OMALogging.cDebug, "MOH3: adjustedTime= "+adj);
			}catch(NumberFormatException e) {
				// An offset that is not a whole number leaves adj at 0 and prints the stack trace
				// instead of failing the request.
				adj= 0;e.printStackTrace();
			}
		}
		_log.write(OMALogging.cDebug, "MOH3: cmdType= "+cmdType);

		if (0==cmdType.compareTo("acquisition")) {
			help= "Acquisition";

			String	acqoid = "";
			String	acqpcost = "";
			String	acqwbillnum = "";
			String	acqinstalldate = "";
			String	acqprchsedate = "";   
			String	acqponum = "";
			String	acqsignauth = "";
			String	omcnfgoid = "";
			String	omcnfgexpnsd = "";
			String	cstctroid = "";
			String	cstctr = "";

			acqoid = request.getParameter("acqoid");
			acqpcost = request.getParameter("acqpcost");
			acqwbillnum = request.getParameter("acqwbillnum");
			acqinstalldate = request.getParameter("acqinstalldate");
			acqprchsedate = request.getParameter("acqprchsedate");
			acqponum = request.getParameter("acqponum");
			acqsignauth = request.getParameter("acqsignauth");
			omcnfgoid = request.getParameter("omcnfgoid");
			omcnfgexpnsd = request.getParameter("omcnfgexpnsd");
			cstctroid = request.getParameter("cstctroid");
			cstctr = request.getParameter("cstctr");

			// Eight arguments: the command, the target oid and six acquisition fields; missing
			// form fields are sent as the text null.
			String Args[] = new String[8];
			Args[0] = "omacmd=setacquisition";
			Args[1] = "oid="+acqoid;
			Args[2] = "PurchaseCost="+acqpcost;
			Args[3] = "WayBillNum="+acqwbillnum;
			try{
				// Each date field is parsed as a long and shifted by adj; a value that does not
				// parse, including a missing one, is sent exactly as received. The same pattern is
				// used for every date below.
				Args[4] = "DateOfInstallation="+(Long.parseLong(acqinstalldate)- adj);
			}catch(NumberFormatException e) {Args[4] = "DateOfInstallation="+acqinstalldate;	}
			try{
				Args[5] = "DateOfPurchase="+(Long.parseLong(acqprchsedate)- adj);
		}catch(NumberFormatException e) {Args[5] = "DateOfPurchase="+acqprchsedate;	}
			Args[6] = "PONum="+acqponum;
			Args[7] = "SignAuthority="+acqsignauth;
			sendCmdToDA("hipda", Args);

			// Acquisition saves three objects, each with its own oid: the acquisition record, the
			// expensed flag via setomconfig, and the cost center. The three commands are sent one
			// after another, and their replies are not used.
			String Args1[] = new String[3];
			Args1[0] = "omacmd=setomconfig";
			Args1[1] = "oid="+omcnfgoid;
			Args1[2] = "Expensed="+omcnfgexpnsd;
			sendCmdToDA("hipda", Args1);

			String Args2[] = new String[3];
			Args2[0] = "omacmd=setcostcenter";
			Args2[1] = "oid="+cstctroid;
			Args2[2] = "CostCenter="+cstctr;
			sendCmdToDA("hipda", Args2);
		}
		else if (0==cmdType.compareTo("extwarranty")) {
			help= "ExtWarranty";

			String startdate = "";
			String enddate = "";
			String cost = "";
			String provider = "";
			String	oid = "";

			oid = request.getParameter("extwoid");
			startdate = request.getParameter("extwsdate");
			enddate = request.getParameter("extwedate");
			cost = request.getParameter("extwcost");
			provider = request.getParameter("extwprovider");

			// Extended warranty shifts both StartDate and EndDate by adj, while Cost and Provider
			// are passed through.
			String Args[] = new String[6];
			Args[0] = "omacmd=setextwarranty";
			Args[1] = "oid="+oid;
			try{ 
				Args[2] = "StartDate="+(Long.parseLong(startdate)- adj);
			}catch(NumberFormatException e) {Args[2] = "StartDate="+startdate;	}
			try{
				Args[3] = "EndDate="+(Long.parseLong(enddate)- adj);
			}catch(NumberFormatException e) {Args[3] = "EndDate="+enddate;	}
			Args[4] = "Cost="+cost;
			Args[5] = "Provider="+provider;
			sendCmdToDA("hipda", Args);
		}
		else if (0==cmdType.compareTo("warranty")) {
			String	oid = "";
			help= "Warranty";

			oid = request.getParameter("woid");
			String	duration = request.getParameter("wduration");
			String	unitType2 = request.getParameter("wunittype");
			String	enddate = request.getParameter("wedate");
			String	cost = request.getParameter("wcost");

			// Only EndDate is shifted here; Duration and UnitType are sent as typed.
			String Args[] = new String[6];
			Args[0] = "omacmd=setwarranty";
			Args[1] = "oid="+oid;
			Args[2] = "Duration="+duration;
			Args[3] = "UnitType="+unitType2;
			try{
				Args[4] = "EndDate="+(Long.parseLong(enddate)- adj);
			}catch(NumberFormatException e) {Args[4] = "EndDate="+enddate;	}
			Args[5] = "Cost="+cost;
			sendCmdToDA("hipda", Args);
		}
		else if (0==cmdType.compareTo("outsource")) {
			help= "OutSource";

			String	oid = "";
			String	sysComponent = "";
			String	serviceFee = "";
			String	signAuth = "";
			String	providerFee = "";
			String	levels = "";

			oid = request.getParameter("outsoid");
			sysComponent = request.getParameter("outsprobcomp");
			serviceFee = request.getParameter("outsservfee");
			signAuth = request.getParameter("outssigna");
			providerFee = request.getParameter("outsprovfee");
			levels = request.getParameter("outsslalvl");

			// Outsource has no date fields, so adj is not used.
			String Args[] = new String[7];
			Args[0] = "omacmd=setoutsource";
			Args[1] = "oid="+oid;
			Args[2] = "SysComponent="+sysComponent;
			Args[3] = "ServiceFee="+serviceFee;
			Args[4] = "SignAuthority="+signAuth;
			Args[5] = "ProviderFee="+providerFee;
			Args[6] = "Levels="+levels;
			sendCmdToDA("hipda", Args);
		}
		else if (0==cmdType.compareTo("owner")) {
			help= "Owner";

			String	oldownershiptype = "";
			String	oldcorpownername = "";
			String	oldinsurancecomp = "";
			String	ownershipoid = "";
			String	ownershiptype = "";
			String	corpowneroid = "";
			String	corpownername = "";
			String	insuranceoid = "";
			String	insurancecomp = "";
			String	chassisprops1oid = "";
			String	chassisprops1sclass = "";
			String	chassisprops1cmodel = "";
			String	chassisprops2oid = "";
			String	chassisprops2atag = "";
			String	chassisprops2stag = "";

			// Each old* parameter is compared with its new counterpart below, and only changed
			// values are sent.
			oldownershiptype = request.getParameter("oldownershiptype");
			oldcorpownername = request.getParameter("oldcorpownername");
			oldinsurancecomp = request.getParameter("oldinsurancecomp");
			ownershipoid = request.getParameter("ownershipoid");
			ownershiptype = request.getParameter("ownershiptype");
			corpowneroid = request.getParameter("corpowneroid");
			corpownername = request.getParameter("corpownername");
			insuranceoid = request.getParameter("insuranceoid");
			insurancecomp = request.getParameter("insurancecomp");
			chassisprops1oid = request.getParameter("chassisprops1oid");
			chassisprops1sclass = request.getParameter("chassisprops1sclass");
			chassisprops1cmodel = request.getParameter("chassisprops1cmodel");
			chassisprops2oid = request.getParameter("chassisprops2oid");
			chassisprops2atag = request.getParameter("chassisprops2atag");
			chassisprops2stag = request.getParameter("chassisprops2stag");

			// One three-slot array is reused for up to three commands; every slot is overwritten
			// before each send, so no argument carries over from one command into the next.
			String Args[] = new String[3];
			// The ownership type is sent only when both the new and old values are present and
			// differ; if either is missing, nothing is sent for it. The corporate owner and
			// insurance checks below follow the same rule, in this order.
			if (null!=ownershiptype && null!=oldownershiptype)
				if (0!=ownershiptype.compareTo(oldownershiptype)) {
					Args[0] = "omacmd=setownershipcodes";
					Args[1] = "oid="+ownershipoid;
					Args[2] = "Type="+ownershiptype;
					sendCmdToDA("hipda", Args);
				}

			if (null!=corpownername && null!=oldcorpownername)
				if (0!=corpownername.compareTo(oldcorpownername)) {
					Args[0] = "omacmd=setcorpowner";
					Args[1] = "oid="+corpowneroid;
					Args[2] = "OwnerName="+corpownername;
					sendCmdToDA("hipda", Args);
				}

			if (null!=insurancecomp && null!=oldinsurancecomp)
				if (0!=insurancecomp.compareTo(oldinsurancecomp)) {
					Args[0] = "omacmd=setinsurance";
					Args[1] = "oid="+insuranceoid;
					Args[2] = "InsuranceCompany="+insurancecomp;
					sendCmdToDA("hipda", Args);
				}
		}
		else if (0==cmdType.compareTo("depreciation")) {
			help= "Depreciation";

			String	oid = "";
			String	method = "";
			String	duration = "";
			String	unit = "";
			String	percentage = "";

			oid = request.getParameter("deproid");
			method = request.getParameter("deprmethod");
			duration = request.getParameter("deprduration");
			unit = request.getParameter("depcdutype");
			percentage = request.getParameter("deprpercent");

			// Depreciation passes all five fields through unchanged, with no date shift.
			String Args[] = new String[6];
			Args[0] = "omacmd=setdepreciation";
			Args[1] = "oid="+oid;
			Args[2] = "Method="+method;
			Args[3] = "Duration="+duration;
			Args[4] = "Unit="+unit;
			Args[5] = "Percentage="+percentage;
			sendCmdToDA("hipda", Args);
		}
		else if (0==cmdType.compareTo("servicecontract")) {
			help= "Service";

			String	oid = "";
			String	renewed = "";
			String	type = "";
			String	vendor = "";

			oid = request.getParameter("servcroid");
			renewed = request.getParameter("srvcntrenewed");
			type = request.getParameter("srvcnttype");
			vendor = request.getParameter("srvcntvendor");

			// Service contract fields are sent as received, with Renewed, Type and Vendor after
			// the oid.
			String Args[] = new String[5];
			Args[0] = "omacmd=setsvccontract";
			Args[1] = "oid="+oid;
			Args[2] = "Renewed="+renewed;
			Args[3] = "Type="+type;
			Args[4] = "Vendor="+vendor;
			sendCmdToDA("hipda", Args);
		}
		else if (0==cmdType.compareTo("lease")) {
			help= "Lease";

			String	oid = "";
			String	multischd = "";
			String	buyoutamt = "";
			String	ratefactor = "";
			String	enddate = "";
			String	frmrktval = "";
			String	lessor = "";

			oid = request.getParameter("leaseoid");
			multischd = request.getParameter("leasemschd");
			buyoutamt = request.getParameter("leasebyoamt");
			ratefactor = request.getParameter("leasertfact");
			enddate = request.getParameter("leaseedate");
			frmrktval = request.getParameter("leasefrmrktval");
			lessor = request.getParameter("leaselessor");
			// Of the lease fields, only EndDate is shifted by adj.
			String Args[] = new String[8];
			Args[0] = "omacmd=setleaseinfo";
			Args[1] = "oid="+oid;
			Args[2] = "IsMultiSchedules="+multischd;
			Args[3] = "BuyoutAmt="+buyoutamt;
			Args[4] = "RateFactor="+ratefactor;
			try{
				Args[5] = "EndDate="+(Long.parseLong(enddate)- adj);
			}catch(NumberFormatException e) {Args[5] = "EndDate="+enddate;	}
			Args[6] = "FairMarketVal="+frmrktval;
			Args[7] = "Lessor="+lessor;
			sendCmdToDA("hipda", Args);

		}
		else if (0==cmdType.compareTo("maintenance")) {
			help= "Maintenance";

			String	oid = "";
			String	startdate = "";
			String	enddate = "";
			String	provider = "";
			String	restrictions = "";

			oid = request.getParameter("maintoid");
			startdate = request.getParameter("maintsdate");
			enddate = request.getParameter("maintedate");
			provider = request.getParameter("maintprovider");
			restrictions = request.getParameter("maintrest");

			String Args[] = new String[6];
			Args[0] = "omacmd=setmaintinfo";
			Args[1] = "oid="+oid;
			// Maintenance shifts both StartDate and EndDate, like the extended warranty branch.
			try{
				Args[2] = "StartDate="+(Long.parseLong(startdate)- adj);
			}catch(NumberFormatException e) {Args[2] = "StartDate="+startdate;	}
			try{
				Args[3] = "EndDate="+(Long.parseLong(enddate)-adj);
			}catch(NumberFormatException e) {Args[3] = "EndDate="+enddate;	}
			Args[4] = "Provider="+provider;
			Args[5] = "Restrictions="+restrictions;
			sendCmdToDA("hipda", Args);
		}
		else if (0==cmdType.compareTo("support")) {
			help= "Support";
			String	oid = "";
			oid = request.getParameter("supoid");
			String	supoutsrc = "";
			supoutsrc = request.getParameter("supoutsrc");
			String	suphlpdesk = "";
			suphlpdesk = request.getParameter("suphlpdesk");
			String	suptype = "";
			suptype = request.getParameter("suptype");
			String	autofix = "";
			autofix = request.getParameter("supautofix");

			// Support sends its four fields in the order Outsourced, Type, HelpDesk, AutomaticFix,
			// which differs from the order they are read in.
			String Args[] = new String[6];
			Args[0] = "omacmd=setsupportinfo";
			Args[1] = "oid="+oid;
			Args[2] = "Outsourced="+supoutsrc;
			Args[3] = "Type="+suptype;
			Args[4] = "HelpDesk="+suphlpdesk;
			Args[5] = "AutomaticFix="+autofix;
			sendCmdToDA("hipda", Args);
		}
		else if (0==cmdType.compareTo("system")) {
			help= "SystemInfo";

			String	oid = "";
			String	sysname = "";
			String	syslocation = "";
			String	syspusername = "";
			String	syspuserphone = "";

			oid = request.getParameter("sysoid");
			sysname = request.getParameter("sysname");
			syslocation = request.getParameter("syslocation");
			syspusername = request.getParameter("syspusername");
			syspuserphone = request.getParameter("syspuserphone");

			// System info is written as three separate single-property commands on the same oid:
			// location, then primary user name, then primary user phone. The array is reused, with
			// all three slots reset each time.
			String Args[] = new String[3];
			Args[0] = "omacmd=setsyslocation";
			Args[1] = "oid="+oid;
			Args[2] = "SystemLocation="+syslocation;
			sendCmdToDA("hipda", Args);

			Args[0] = "omacmd=setpriusername";
			Args[1] = "oid="+oid;
			Args[2] = "PrimaryUserName="+syspusername;
			sendCmdToDA("hipda", Args);

			Args[0] = "omacmd=setpriuserphone";
			Args[1] = "oid="+oid;
			Args[2] = "PrimaryUserPhone="+syspuserphone;
			sendCmdToDA("hipda", Args);
		}

		// The cmd value goes into the URL as received, or empty when it was missing, so the next
		// page opens on the same section with the matching help topic; for example, cmd=lease
		// gives &cmd=lease&help=Lease.
		return "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.AssetInfoWebPlugin&cmd=" + cmdType + "&help="+help+ "&app=hip";
	}

	//Submits the form data and returns the page to show next.
	public String setDataFromForm(HttpServletRequest request) {
		// All saving happens in getXMLStringFromWebPlugin, so the URL it returns is the page shown
		// after submit.
		return getXMLStringFromWebPlugin(request);
	}
}
