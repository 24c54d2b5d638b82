package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2004.Diagnostici;
import zallavo.IDTE.generale2005.PF;

/**
 * UNICO 2005 persone fisiche (UNI05): scelta dell'otto per mille e
 * imposta lorda ricalcolata con gli scaglioni 2005.
 */
public class ModelloUNI05 extends ModelloUnico05 {

	/** primo dei campi del record B per la scelta dell'otto per mille */
	private static final int SCELTA_OTTO_PER_MILLE = 60;

	public String getVersione() {
		return "1.0.0";
	}

	public boolean isDatiIncoerentiBanchePoste() {
		return banchePoste && BI(234) == 1;
	}

	public int liquidaTRecBScelte() {
		int rc = 0;
		String diagnostico = new PF(this).liquidaScelte(SCELTA_OTTO_PER_MILLE);
		if (diagnostico.length() != 0)
			rc = Diagnostici.DIA(rc, CODWARNING, codFiscDichiarante, diagnostico, "XXB" + SCELTA_OTTO_PER_MILLE, "", "");
		return rc;
	}

	public int liquida() {
		int rc = 0;
		String campo = "RN007004" + mod(1);
		double impostaLorda = new PF(this).liquidaImpostaLordaNew("UPF");
		if (D(campo) != impostaLorda)
			rc = Diagnostici.DIA(rc, codGravConferma, codFiscDichiarante, "1018", campo, D(campo), impostaLorda);
		return rc;
	}
}
