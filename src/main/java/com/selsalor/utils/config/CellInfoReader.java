/*
 * Lists nearby cells from TelephonyManager as CellInfo values. readCells asks for every reported
 * cell and converts each one with toCell, dropping kinds it cannot map. Registered cells are
 * collected ahead of the others, and both groups keep the order in which they were reported. An
 * empty list, never null, is returned when the platform is too old or reports nothing.
 */
package com.selsalor.utils.config;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cells that TelephonyManager reports: the serving cell first, then the neighbours.
 */
public class CellInfoReader {

	public static List<CellInfo> readCells(Context context) {
		// Returned as is on every early exit, so callers always get a list.
		List<CellInfo> cells = new ArrayList<CellInfo>();
		// getAllCellInfo is API 17 and CellInfoWcdma API 18
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return cells;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List<android.telephony.CellInfo> all = tm.getAllCellInfo();
		if (all == null) {
			return cells;
		}
		// Unregistered cells wait here so they can be appended after all registered ones.
		List<CellInfo> neighbours = new ArrayList<CellInfo>();
		for (android.telephony.CellInfo info : all) {
			CellInfo cell = toCell(info);
			if (cell == null) {
				continue;
			}
			// Example: reported [neighbour A, serving B, neighbour C] gives [B, A, C]; with two
			// registered cells, both lead.
			if (info.isRegistered()) {
				cells.add(cell);
			} else {
				neighbours.add(cell);
			}
		}
		// Registered cells are already in place at the front, so this puts the neighbours after
		// them.
		cells.addAll(neighbours);
		return cells;
	}

	// null for the radio kinds the screens do not show
	private static CellInfo toCell(android.telephony.CellInfo info) {
		// A fresh object per call; it is discarded when the kind is unsupported.
		CellInfo cell = new CellInfo();
		if (info instanceof CellInfoGsm) {
			CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
			cell.radioType = "gsm";
			cell.lac = id.getLac();
			cell.cid = id.getCid();
			// The MNC int is stored as text, so a leading zero is not kept, e.g. 1 becomes "1".
			cell.mnc = String.valueOf(id.getMnc());
			cell.signalStrength = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
		} else if (info instanceof CellInfoWcdma) {
			CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
			cell.radioType = "gsm";
			cell.lac = id.getLac();
			cell.cid = id.getCid();
			cell.mnc = String.valueOf(id.getMnc());
			cell.signalStrength = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
		} else if (info instanceof CellInfoLte) {
			CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
			cell.radioType = "gsm";
			// For LTE the TAC fills lac and the cell identity fills cid.
			cell.lac = id.getTac();
			cell.cid = id.getCi();
			cell.mnc = String.valueOf(id.getMnc());
			cell.signalStrength = ((CellInfoLte) info).getCellSignalStrength().getDbm();
		} else if (info instanceof CellInfoCdma) {
			CellIdentityCdma id = ((CellInfoCdma) info).getCellIdentity();
			cell.radioType = "cdma";
			cell.lac = id.getNetworkId();
			cell.cid = id.getBasestationId();
			cell.mnc = String.valueOf(id.getSystemId());
			cell.signalStrength = ((CellInfoCdma) info).getCellSignalStrength().getDbm();
		} else {
			// Any kind not tested above, such as a newer radio type, ends here and readCells skips
			// it.
			return null;
		}
		return cell;
	}
}
