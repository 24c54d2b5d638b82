/*
 * Turns a diagnostics archive of fixed-length records (IN_LENGTH bytes each) into a readable text
 * report, in two passes driven by elaboraFile. The first pass copies the records to temp.dgn.
 * Along the way it groups the type '1' records of each declaration, drops those below the
 * requested severity and sorts each group that has fewer than 1000 records. The second pass reads
 * temp.dgn and writes a file with extension "wri": a heading, the legend, a title and decoded
 * diagnostics for each declaration, a verdict, and the summary from the '9' record. All decoding
 * methods read the shared field rigaString, so it must hold the current record (set by elaboraFile
 * or setRigastring) before they are called, and modello must already be set.
 */
package zallavo.IDTE.generale2004;

import zallavo.IDTE.utility.QSortAlgorithm2;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

public class Visual {

    /** riga corrente letta dall'archivio dei diagnostici (IN_LENGTH byte) */
    private String rigaString = new String();
    /** file di output della visualizzazione, usato da writeRecLine */
    private BufferedWriter bufferedOutput;
    /**
     * Model code taken from characters 2..6 of the first record read. Several methods take its
     * first three characters, so it must hold at least three characters before coda,
     * decodificaAssistenza, impostaAsterischi, scriviTipoErrore or trovaModello runs.
     */
    private String modello = new String();
    private boolean isWeb = false;

    /* una riga (campo errore) è organizzata come segue:
     * [0]  1      - tipo record
     * [1]  16     - codice dichiarazione
     * [17] 2      - gravita' dell'errore
     * [19] 4      - codice errore
     * [23] 16     - codiceCampo
     * [39] 16     - valoreDichiarato
     * [55] 16     - valoreConsentito
     * [71] 13     - valoreMassimo
     * [84] 16     - codice fiscale percipiente
     */
    public static final int IN_LENGTH = 106;
    /**
     * Width handed to Util.accapo for the text built by decodificaAssistenza.
     */
    public static final int MSG_LENGTH = 40;
    /**
     * Width handed to Util.accapo by writeRecLine, and the width given to Util.formStr for the
     * date line of the report heading.
     */
    public static final int PAGE_WIDTH = 80;

    /**
     * scrive la legenda dei livelli di errore
     */
    private void addLegendaErrori() throws IOException {
        // Passes false so the ready-made box is written as it is and not rewrapped at PAGE_WIDTH;
        // elaboraFile calls this once, just before the first declaration group.
        writeRecLine("\n\n ---------------------------------------------------------------------- \n"
                + "|                   --Descrizione degli errori--                       |\n"
                + "|                                                                      |\n"
                + "|(****) Errore che determina lo scarto dell'intera fornitura           |\n"
                + "|(***)  Errore bloccante che determina lo scarto della dichiarazione   |\n"
                + "|(***C) Errore di non rispondenza con i dati della dichiarazione che   |\n"
                + "|       determina lo scarto della stessa                               |\n"
                + "|(**E)  Errore rilevante (solo mod. 730) che determina l'esclusione    |\n"
                + "|       dall'assistenza fiscale                                        |\n"
                + "|(**)   Errore di non rispondenza con i dati della dichiarazione che   |\n"
                + "|       l'utente del Servizio Telematico ha confermato mediante        |\n"
                + "|       impostazione del 'Flag di conferma'                            |\n"
                + "|(*)    Segnalazione di anomalia di entit\u00e0 minore rispetto alle        |\n"
                + "|       precedenti o di situazione fiscale particolare; al riguardo    |\n"
                + "|       va notato come la presenza di questo tipo di segnalazioni sia  |\n"
                + "|       da collegare alla necessit\u00e0 di prevedere all'interno delle     |\n"
                + "|       procedure di controllo il comportamento fiscale pi\u00f9 comune,    |\n"
                + "|       lasciando quindi all'utente la facolt\u00e0 di verificare           |\n"
                + "|       l'effettivo ricorrere di tali fattispecie.                     |\n"
                + "|                                                                      |\n"
                + "|L'individuazione dei campi segnalati pu\u00f2 avvenire in alternativa:     |\n"
                + "|                                                                      |\n"
                + "|  .  con una descrizione puntuale del campo (ad es. per i dati        |\n"
                + "|     anagrafici del dichiarante)                                      |\n"
                + "|  .  con l'indicazione del quadro, del rigo e della colonna relativi  |\n"
                + "|     al campo stesso.                                                 |\n"
                + "|                                                                      |\n"
                + " ---------------------------------------------------------------------- \n\n",
                false);
    }

    /**
     * scrive l'intestazione relativa al codice della riga corrente.
     * Restituisce 0 per i record di fornitura e di testa/coda, 2 per i
     * record di numerazione e 1 per le dichiarazioni.
     */
    private int addTitolo(String oldCodice, String riferimento) throws IOException {
        // Starts as 1 (ordinary declaration). The checks below are separate ifs, not else-ifs, so
        // a later match overrides an earlier one; for example, the blank-prefix test overrides
        // everything before it.
        int titolo = 1;
        // codice is the 16-character declaration code at offset 1; tipoRecord is the first three
        // characters of codiceCampo at offset 23.
        String codice = rigaString.substring(1, 17);
        String tipoRecord = rigaString.substring(23, 26);
        // An all-zero declaration code marks messages that concern the whole supply.
        if (codice.equals("0000000000000000")) {
            writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
            titolo = 0;
        }
        // For a code starting with "FORNITURA", characters 9..15 give the input record at which
        // processing stopped. For example "FORNITURA    123" trims to "123" and is printed; a
        // trimmed value of "0" gives only "Elaborazione interrotta.".
        if (codice.substring(0, 9).equals("FORNITURA")) {
            writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
            if (!codice.substring(9, 16).trim().equals("0")) {
                writeRecLine("\nElaborazione interrotta al record " + codice.substring(9, 16).trim()
                        + " dell'archivio di input.\n");
            } else {
                writeRecLine("\nElaborazione interrotta.\n");
            }
            titolo = 0;
        }
        // The end-of-declarations banner is skipped when the previous group was the Z sentinel,
        // because the Z branch below has already printed it.
        if (codice.equals("9999999999999999")) {
            if (!oldCodice.equals("ZZZZZZZZZZZZZZZZ")) {
                writeRecLine("\n==================Fine elaborazione dichiarazioni===================");
            }
            writeRecLine("\nPresenza di segnalazioni relative alla fornitura.");
            writeRecLine("\n\nIl file di Output delle dichiarazioni non e' stato prodotto.");
            titolo = 0;
        }
        // The A and Z sentinel codes count as such only when codiceCampo starts with "XXA"/"XXZ"
        // or with blanks; otherwise the record is titled as an ordinary declaration.
        if (codice.equals("AAAAAAAAAAAAAAAA") && (tipoRecord.equals("XXA") || tipoRecord.equals("   "))) {
            writeRecLine("\nPresenza di segnalazioni relative al Record tipo A.\n");
            titolo = 0;
        }
        if (codice.equals("ZZZZZZZZZZZZZZZZ") && (tipoRecord.equals("XXZ") || tipoRecord.equals("   "))) {
            writeRecLine("\n==================Fine elaborazione dichiarazioni===================\n");
            writeRecLine("Presenza di segnalazioni relative al Record tipo Z.\n");
            titolo = 0;
        }
        // Fifteen leading blanks mark a numbering record. Its 16th character is the declaration
        // number, and elaboraFile keeps its valoreConsentito field (offsets 55..71) as riferimento
        // for the next group.
        if (codice.substring(0, 15).equals("               ")) {
            titolo = 2;
        }
        if (titolo == 1) {
            writeRecLine("\n====================================================================");
            // The numbered title is used only when the previous group was a numbering record and
            // its 16-character reference equals this code exactly, blanks included. For example,
            // oldCodice "               2" with a matching reference prints "Dichiarazione numero
            // 2 relativa a: " followed by the code.
            if (oldCodice.substring(0, 15).equals("               ") && riferimento.equals(codice)) {
                writeRecLine("              Dichiarazione numero " + oldCodice.substring(15, 16)
                        + " relativa a: " + codice);
            } else {
                writeRecLine("              Dichiarazione relativa a: " + codice + "\n");
            }
        }
        return titolo;
    }

    /**
     * scrive il riepilogo finale a partire dal record di coda
     */
    private void coda() throws IOException {
        // Each suffix starts from the Util.formStr(37, "", 'R') result and is replaced below only
        // when its counter is non-zero.
        String congiunteTotale = Util.formStr(37, "", 'R');
        String congiunteBloccanti = Util.formStr(37, "", 'R');
        String congiunteNonRispondenza = Util.formStr(37, "", 'R');
        String congiunteEscluse = Util.formStr(37, "", 'R');
        String congiunteConfermati = Util.formStr(37, "", 'R');
        String congiunteAnomalia = Util.formStr(37, "", 'R');
        String congiunteSenza = Util.formStr(37, "", 'R');
        // Tail record layout as read here: six-character counters at 1 (total), 7 (none), 13
        // (anomaly), 19 (confirmed), 25 (excluded), 31 (non-matching), 37 (blocking), then the
        // joint-declaration counts at 43, 49, 55, 61, 67, 73 and 79, and a flag at 85. A blank
        // field skips parseInt, while a non-numeric one throws NumberFormatException. For example
        // "    12" gives " (12 dichiarazioni congiunte)", and "000000" parses to 0, so the suffix
        // keeps its initial value.
        if (rigaString.substring(43, 49).trim().length() != 0
                && Integer.parseInt(rigaString.substring(43, 49).trim()) != 0) {
            congiunteTotale = " (" + rigaString.substring(43, 49).trim() + " dichiarazioni congiunte)";
        }
        if (rigaString.substring(49, 55).trim().length() != 0
                && Integer.parseInt(rigaString.substring(49, 55).trim()) != 0) {
            congiunteSenza = " (" + rigaString.substring(49, 55).trim() + " dichiarazioni congiunte)";
        }
        if (rigaString.substring(55, 61).trim().length() != 0
                && Integer.parseInt(rigaString.substring(55, 61).trim()) != 0) {
            congiunteAnomalia = " (" + rigaString.substring(55, 61).trim() + " dichiarazioni congiunte)";
        }
        if (rigaString.substring(61, 67).trim().length() != 0
                && Integer.parseInt(rigaString.substring(61, 67).trim()) != 0) {
            congiunteConfermati = " (" + rigaString.substring(61, 67).trim() + " dichiarazioni congiunte)";
        }
        if (rigaString.substring(67, 73).trim().length() != 0
                && Integer.parseInt(rigaString.substring(67, 73).trim()) != 0) {
            congiunteEscluse = " (" + rigaString.substring(67, 73).trim() + " dichiarazioni congiunte)";
        }
        if (rigaString.substring(73, 79).trim().length() != 0
                && Integer.parseInt(rigaString.substring(73, 79).trim()) != 0) {
            congiunteNonRispondenza = " (" + rigaString.substring(73, 79).trim() + " dichiarazioni congiunte)";
        }
        if (rigaString.substring(79, 85).trim().length() != 0
                && Integer.parseInt(rigaString.substring(79, 85).trim()) != 0) {
            congiunteBloccanti = " (" + rigaString.substring(79, 85).trim() + " dichiarazioni congiunte)";
        }
        // la riga delle escluse dall'assistenza vale solo per il 730
        String rigaEscluse = "";
        // Only for 730 models is the excluded-from-assistance line added; for every other model
        // rigaEscluse stays empty and the box has one line fewer.
        if (modello.substring(0, 3).equals("730")) {
            rigaEscluse = "*   escluse dall'assistenza      :" + rigaString.substring(25, 31)
                    + Util.formStr(37, congiunteEscluse, 'R') + "*\n";
        }
        // The character at offset 85 is compared as text with BaseTelem.VALUE_NO_INTERNET.
        if (rigaString.substring(85, 86).equals(String.valueOf(BaseTelem.VALUE_NO_INTERNET))) {
            writeRecLine("\nN.B. L'archivio sottoposto a controllo pu\u00f2 essere trasmesso esclusivamente avvalendosi del servizio telematico Entratel");
        }
        // Written with false so the box is not rewrapped; each counter is copied as its raw six
        // characters, leading blanks or zeros included.
        writeRecLine("\n\n******************************************************************************\n"
                + "*                                  RIEPILOGO                                 *\n"
                + "*                                                                            *\n"
                + "* Totale dichiarazioni elaborate :" + rigaString.substring(1, 7)
                + Util.formStr(37, congiunteTotale, 'R') + "*\n"
                + "* di cui:                                                                    *\n"
                + "*   scartate per errori bloccanti:" + rigaString.substring(37, 43)
                + Util.formStr(37, congiunteBloccanti, 'R') + "*\n"
                + "*   scartate per non rispondenza :" + rigaString.substring(31, 37)
                + Util.formStr(37, congiunteNonRispondenza, 'R') + "*\n"
                + rigaEscluse
                + "*   con errori confermati        :" + rigaString.substring(19, 25)
                + Util.formStr(37, congiunteConfermati, 'R') + "*\n"
                + "*   con segnalazione di anomalia :" + rigaString.substring(13, 19)
                + Util.formStr(37, congiunteAnomalia, 'R') + "*\n"
                + "*   senza segnalazioni           :" + rigaString.substring(7, 13)
                + Util.formStr(37, congiunteSenza, 'R') + "*\n"
                + "*                                                                            *\n"
                + "******************************************************************************\n",
                false);
    }

    /**
     * decodifica la riga corrente in un messaggio per l'assistenza fiscale,
     * spezzato su righe di MSG_LENGTH caratteri
     */
    public String decodificaAssistenza(boolean hasPreview) {
        /** esito finale */
        String toPrint = "";

        /** pezzo di info desunto dal record */
        String codiceErrore = rigaString.substring(19, 23);
        // The numeric form of the code is used only for the 1080..1084 range tests, where the
        // declared and allowed values hold field codes rather than amounts.
        int intCodiceErrore = Util.valoreInt(codiceErrore);
        int typeMessage = 0;
        // An empty description means the code is not in the loaded table, and the method falls
        // through to the fixed message at the end.
        String translatedError = getDescrizione(codiceErrore);
        String campoXko = rigaString.substring(23, 39);
        /** A = tipo del campo (quadro) */
        String A = campoXko.substring(0, 2);
        /** B = rigo del campo */
        String B = campoXko.substring(2, 5);
        /** C = colonna del campo */
        String C = campoXko.substring(5, 8);
        /** S = progressivo del modulo */
        String S = campoXko.substring(8, campoXko.length()).trim();
        /** sezioni varie del campo errore all' interno del record */
        String valoreDichiarato = rigaString.substring(39, 55).trim();
        // These fields are trimmed, so all-blank values become empty strings and are left out of
        // the message below.
        String valoreConsentito = rigaString.substring(55, 71).trim();
        String valoreMassimo = rigaString.substring(71, 84).trim();
        String codiceFiscalePercipiente = rigaString.substring(84, 100).trim();
        // In this branch A decides the form: blanks print only the description, "MM" appends the
        // module number S, "XX" prefixes the description of the record code, and any other value
        // goes through the row/column logic below.
        if (!translatedError.equals("")) {
            // risolve il tipo A
            if (A.equals("  ")) {
                toPrint = translatedError;
            } else if (A.equals("MM")) {
                toPrint = translatedError + S;
            } else if (A.equals("XX")) {
                // B2 holds the same three characters as B; its description is joined to the error
                // description with " - ".
                String B2 = campoXko.substring(2, 5);
                toPrint = getDescrizione(B2) + " - " + getDescrizione(codiceErrore);
            } else {
                String valoreInfo = "";
                // An empty or "0" tax code is not shown.
                if (!codiceFiscalePercipiente.equals("") && !codiceFiscalePercipiente.equals("0")) {
                    valoreInfo = "\n" + "Codice fiscale percipiente: " + codiceFiscalePercipiente;
                }
                String message = "";
                String messageFooter = "";

                // per gli errori di confronto tra campi i valori sono codici campo
                String campoDichiarato = valoreDichiarato.length() > 8 ? valoreDichiarato.substring(0, 8) : valoreDichiarato;
                // Only the first eight characters are used as a field code; shorter values are
                // kept whole.
                String campoConsentito = valoreConsentito.length() > 8 ? valoreConsentito.substring(0, 8) : valoreConsentito;
                // For errors 1080..1084 the message reads "<declared field> <error> <allowed
                // field>", and a field without a description is shown as its code. For example, an
                // undescribed "RP001001" becomes "Campo RP001001".
                if ((intCodiceErrore >= 1080) && (intCodiceErrore <= 1084)) {
                    message = getDescrizione(campoDichiarato);
                    if (message.trim().equals("")) {
                        message = "Campo " + campoDichiarato;
                    }
                    messageFooter = getDescrizione(campoConsentito);
                    if (messageFooter.trim().equals("")) {
                        messageFooter = "campo " + campoConsentito;
                    }
                    message += " " + translatedError + " " + messageFooter;
                } else {
                    // With a preview, typeMessage stays 0, so only the error description is shown
                    // whatever B, C and S hold.
                    if (hasPreview) {
                        typeMessage = 0;
                    } else {
                        // redige il messaggio a seconda di quali campi B, C, S sono valorizzati
                        if (!B.equals("   ")) {
                            typeMessage += 1;
                        }
                        if (!C.equals("   ")) {
                            typeMessage += 2;
                        }
                        if (!S.equals("")) {
                            typeMessage += 4;
                        }
                    }
                    switch (typeMessage) {
                        case (0): {
                            message = translatedError;
                            break;
                        }
                        case (1): {
                            message = "Rigo " + B + " - " + translatedError;
                            break;
                        }
                        case (3): {
                            // Case 3 looks up the whole 16-character field code, and falls back to
                            // "Rigo … Colonna …" when there is no description.
                            message = getDescrizione(campoXko);
                            if (message.trim().equals("")) {
                                message = "Rigo " + B + " Colonna " + C;
                            }
                            message += " - " + translatedError;
                            break;
                        }
                        case (4): {
                            message = translatedError;
                            break;
                        }
                        case (5): {
                            message = "Rigo " + B + " - " + translatedError;
                            break;
                        }
                        case (7): {
                            // The lookup first uses quadro+rigo+colonna, then a key with "XXX" in
                            // place of the row. For example "RP005003" is tried next as
                            // "RPXXX003", and if that also fails the raw parts are printed.
                            message = getDescrizione(campoXko.substring(0, 8));
                            // in mancanza cerca la descrizione valida per ogni rigo
                            if (message.trim().equals("")) {
                                message = getDescrizione(campoXko.substring(0, 2) + "XXX" + campoXko.substring(5, 8));
                                if (message.trim().equals("")) {
                                    message = "Codice " + A + " " + B + " " + C + " ";
                                }
                            }
                            message += " - " + translatedError;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }

                // valoreInfo, which may be empty, comes first, so the text can start with a
                // newline.
                toPrint = valoreInfo + '\n' + message;

            }
            String thirdString = "";
            // Outside 1080..1084 the declared value is shown; inside that range it has already
            // been used as a field code in the message.
            if (!valoreDichiarato.trim().equals("") && (intCodiceErrore < 1080 || intCodiceErrore > 1084)) {
                thirdString += "Valore dichiarato: " + Util.formStr(16, valoreDichiarato, 'L');
            }

            toPrint += '\n' + thirdString;
            thirdString = "";
            if (!valoreConsentito.trim().equals("") && (intCodiceErrore < 1080 || intCodiceErrore > 1084)) {
                if (!valoreMassimo.trim().equals("")) {
                    // A non-empty maximum turns the allowed value into the lower bound of a range;
                    // otherwise it is printed as the single correct value.
                    thirdString += "Valore corretto compreso tra " + valoreConsentito + " e " + valoreMassimo + '\n';
                } else {
                    thirdString += "Valore corretto  : " + Util.formStr(16, valoreConsentito, 'L') + '\n';
                }
            }
            toPrint += '\n' + thirdString;

        } else {
            toPrint = "La procedura ha incontrato un codice errore non previsto!";
        }

        // The assembled text is passed to Util.accapo with MSG_LENGTH before it is returned.
        return Util.accapo(MSG_LENGTH, toPrint);
    }

    /**
     * Builds the diagnostic lines for the current record. Each line goes through
     * writeRecLine(String, StringBuffer), which also writes it to bufferedOutput when that is set
     * and always appends it to the returned buffer. elaboraFile ignores the returned text and
     * relies on the file writes.
     */
    public String decodificaDiagnostico() throws
            NoSuchMethodException, InvocationTargetException,
            IllegalAccessException, ClassNotFoundException, IOException {
        /** riga di decodifica in costruzione */
        String phrase = "";
        // Collects every line written below, each followed by '\n'; its content is the return
        // value.
        StringBuffer buffer = new StringBuffer();
        /** descrizione del campo in errore */
        String campoDescritto = "";

        /** pezzo di info desunto dal record */
        String codiceErrore = rigaString.substring(19, 23);
        // Used for the 1080..1084 range tests and for the special handling of error 1094.
        int intCodiceErrore = Util.valoreInt(codiceErrore);
        int typeMessage = 0;
        String translatedError = getDescrizione(codiceErrore);
        String campoXko = rigaString.substring(23, 39);
        /** tipoCampo = tipo del campo (quadro) */
        String tipoCampo = campoXko.substring(0, 2);
        /** B = rigo del campo */
        String B = campoXko.substring(2, 5);
        /** C = colonna del campo */
        String C = campoXko.substring(5, 8);
        /** S = progressivo del modulo */
        String S = campoXko.substring(8, campoXko.length()).trim();
        /** per l'errore 1094 il valore dichiarato e' mostrato senza trim */
        String valoreDichiarato = rigaString.substring(39, 55);
        if (intCodiceErrore != 1094) {
            valoreDichiarato = valoreDichiarato.trim();
        }
        String valoreConsentito = rigaString.substring(55, 71).trim();
        String valoreMassimo = rigaString.substring(71, 84).trim();
        String codiceFiscalePercipiente = rigaString.substring(84, 100).trim();

        // gestione delle eccezioni (KQ -> IQ) e dei codici settore (YY)
        if (tipoCampo.equals("KQ")) {
            tipoCampo = "IQ";
            campoXko = tipoCampo + campoXko.substring(2, campoXko.length());
        }
        if (valoreDichiarato.length() >= 2) {
            if (valoreDichiarato.substring(0, 2).equals("KQ")) {
                valoreDichiarato = "IQ" + valoreDichiarato.substring(2, valoreDichiarato.length());
            }
        }
        if (valoreConsentito.length() >= 2) {
            if (valoreConsentito.substring(0, 2).equals("KQ")) {
                valoreConsentito = "IQ" + valoreConsentito.substring(2, valoreConsentito.length());
            }
        }
        // Records with quadro "YY" are fully decoded by decodificaSettore, and each returned
        // string becomes one output line.
        if (tipoCampo.equals("YY")) {
            String sourceStringArray[] = decodificaSettore();
            for (int i = 0; i < sourceStringArray.length; i++) {
                phrase = sourceStringArray[i];
                writeRecLine(phrase, buffer);
            }
        } else {
            // Severity markers are written only when the running system is CONTROLLI.
            if (BaseTelem.currentSystem == BaseTelem.CONTROLLI) {
                phrase = impostaAsterischi();
                writeRecLine(phrase, buffer);
            }

            // A null or empty description leads to the unknown-error message in the else branch at
            // the end.
            if (translatedError != null && !translatedError.equals("")) {
                // risolve il tipo A
                if (tipoCampo.equals("  ")) {
                    phrase = translatedError;
                    writeRecLine(phrase, buffer);
                } else if (tipoCampo.equals("MM")) {
                    phrase = translatedError + S;
                    writeRecLine(phrase, buffer);
                } else if (tipoCampo.equals("XX")) {
                    /** A2 = tipo di record indicato nel codice campo */
                    String A2;
                    // A2 is the first character of the row part. "X" and "Y" are reported as
                    // record B, and A, B, Z and C count as whole records; any other letter is
                    // labelled "(parte posizionale)".
                    A2 = campoXko.substring(2, 3);
                    if (A2.equals("X") || A2.equals("Y")) {
                        A2 = "B";
                    }
                    boolean recordSelected;
                    recordSelected = (A2.equals("A") || A2.equals("B") || A2.equals("Z") || A2.equals("C"));
                    String Stmp = "";
                    // Only for models starting with "FOR" and record C with a module: parseInt
                    // drops leading zeros, so "00000003" gives " - progressivo 3". A non-numeric S
                    // throws NumberFormatException.
                    if (A2.equals("C") && modello.startsWith("FOR") && S.length() > 0) {
                        int progr = Integer.parseInt(S);
                        Stmp = " - progressivo " + progr;
                    }
                    phrase = "Record tipo " + A2 + Stmp + (recordSelected ? ":" : " (parte posizionale):");
                    writeRecLine(phrase, buffer);
                    String stringuccia = "";
                    // The row code is described only when its three characters have no leading or
                    // trailing blanks.
                    if (campoXko.substring(2, 5).trim().length() == 3) {
                        stringuccia = getDescrizione(campoXko.substring(2, 5).trim()) + " - ";
                    }
                    stringuccia += getDescrizione(codiceErrore);
                    writeRecLine(stringuccia, buffer);
                }

                // Every quadro other than blanks, "XX" and "MM" gets a heading line and a line
                // describing the field.
                if (!tipoCampo.equals("  ")
                        && !tipoCampo.equals("XX")
                        && !tipoCampo.equals("MM")) {
                    String messaggioModulo = "";
                    String messaggioCodicePercipiente = "";
                    if (!codiceFiscalePercipiente.equals("") && !codiceFiscalePercipiente.equals("0")) {
                        messaggioCodicePercipiente = " - Codice fiscale percipiente: " + codiceFiscalePercipiente;
                    }

                    phrase = "Q" + tipoCampo;

                    if (!S.equals("")) {
                        // parseInt drops leading zeros, so S "00000002" prints "  Modulo 2"; a
                        // non-numeric S throws NumberFormatException.
                        messaggioModulo = "  Modulo " + Integer.parseInt(S);
                    }
                    // per gli errori di confronto tra campi i valori sono codici campo
                    String campoDichiarato = valoreDichiarato.length() > 8 ? valoreDichiarato.substring(0, 8) : valoreDichiarato;
                    String campoConsentito = valoreConsentito.length() > 8 ? valoreConsentito.substring(0, 8) : valoreConsentito;
                    // For errors 1080..1084 both values are field codes, so the field line names
                    // both of them around the error text.
                    if ((intCodiceErrore >= 1080) && (intCodiceErrore <= 1084)) {
                        campoDescritto = "Campo " + campoDichiarato + " " + translatedError + " campo " + campoConsentito;
                    } else {
                        // redige il messaggio a seconda di quali campi B, C, S sono valorizzati
                        typeMessage = 0;
                        if (!B.equals("   ")) {
                            typeMessage += 1;
                        }
                        if (!C.equals("   ")) {
                            typeMessage += 2;
                        }
                        if (!S.equals("")) {
                            typeMessage += 4;
                        }
                        // Same bit set as in decodificaAssistenza: row adds 1, column adds 2,
                        // module adds 4. The values 2 and 6 reach the default case.
                        switch (typeMessage) {
                            case (0): {
                                campoDescritto = translatedError;
                                break;
                            }
                            case (1): {
                                campoDescritto = "Rigo " + B + " - " + translatedError;
                                break;
                            }
                            case (3): {
                                campoDescritto = "Rigo " + B + " Colonna " + C + " - "
                                        + translatedError;
                                break;
                            }
                            case (4): {
                                campoDescritto = translatedError;
                                break;
                            }
                            case (5): {
                                campoDescritto = "Rigo " + B + " - " + translatedError;
                                break;
                            }
                            case (7): {
                                campoDescritto = "Codice " + tipoCampo + " " + B + " " + C + " " + " - " + translatedError;
                                break;
                            }
                            default: {
                                phrase = "";
                                valoreDichiarato = "";
                                valoreConsentito = "";
                                writeRecLine("\n", buffer);
                                writeRecLine("La procedura ha incontrato un codice campo non previsto!", buffer);
                                writeRecLine(" Codice campo: " + campoXko, buffer);
                                break;
                            }
                        }
                    }
                    // Writes the quadro heading, plus the module number and tax code when present,
                    // then the field description on the next line.
                    writeRecLine(getDescrizione(phrase) + messaggioModulo + messaggioCodicePercipiente, buffer);
                    writeRecLine(campoDescritto, buffer);
                }

                String thirdString = "";
                // Error 1094 prints the declared value even when it is blank; the 1080..1084 range
                // never prints values.
                if ((!valoreDichiarato.trim().equals("") || intCodiceErrore == 1094) && (intCodiceErrore < 1080 || intCodiceErrore > 1084)) {
                    thirdString += " Valore dichiarato: "
                            + Util.formStr(16, valoreDichiarato, 'L');
                }

                // Written even when empty, so the output always contains a line here, possibly
                // blank.
                writeRecLine(thirdString, buffer);
                thirdString = "";
                // A non-empty maximum gives a range message; otherwise the single correct value is
                // printed.
                if (!valoreConsentito.trim().equals("") && (intCodiceErrore < 1080 || intCodiceErrore > 1084)) {
                    if (!valoreMassimo.trim().equals("")) {
                        thirdString += " Valore corretto compreso tra " + valoreConsentito + " e " + valoreMassimo + '\n';
                    } else {
                        thirdString += " Valore corretto  : " + Util.formStr(16, valoreConsentito, 'L') + '\n';
                    }
                }
                writeRecLine(thirdString, buffer);
            } else {
                writeRecLine("\n\n", buffer);
                writeRecLine("La procedura ha incontrato un codice errore non previsto!", buffer);
                writeRecLine(" Codice errore: " + codiceErrore, buffer);
            }
        }
        return buffer.toString();

    }

    /**
     * Metodo per la decodifica dei record con codici YY. Input : la riga del
     * diagnostico; output : un array di stringhe, ciascuna una riga del
     * messaggio all'utente.
     */
    private String[] decodificaSettore() throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException, ClassNotFoundException {
        // Loads the decoding class by name and calls its interpretaRecordsDGN(String, boolean)
        // through reflection. It passes the current record and whether the system is CONTROLLI,
        // and returns the String[] result. Lookup or call failures propagate as the declared
        // reflection exceptions.
        String[] sourceString;
        boolean isWeb = BaseTelem.currentSystem == BaseTelem.CONTROLLI;

        // invocazione a metodo statico con passaggio di parametri (Java Reflection API)
        Class classDecodifica = Class.forName("zallavo.IDTE.studi2004.decod.GestoreMessaggioErrore");
        Class[] arg = new Class[2];
        arg[0] = String.class;
        arg[1] = Boolean.TYPE;
        Method m = classDecodifica.getMethod("interpretaRecordsDGN", arg);
        // interpretaRecordsDGN is looked up through getMethod and invoked with the Class object as
        // receiver; for a static method the receiver is ignored.
        sourceString = (String[]) m.invoke(classDecodifica, rigaString, new Boolean(isWeb));

        return sourceString;
    }

    /******************************************************************
     *                            ELABORA_DGN 
     *****************************************************************/
    private void elaboraFile(String args[]) throws MainException {
        // Kept outside the try so the catch block can close whichever streams were opened before a
        // failure.
        FileInputStream fisrc = null;
        FileOutputStream tempOut = null;

        try {
            // la legenda va scritta una sola volta, prima della prima dichiarazione
            boolean isFirsttime = true;
            // valore del record di numerazione, confrontato con la dichiarazione seguente
            String previousError = "";
            // Accumulates the text of '0'/'N' header records until a '0'/'U' record prints it.
            String note = "";

            // Minimum severity kept in the first pass; 0 keeps every declaration record.
            int theTypeError = 0;
            Vector intermediate = new Vector();
            String dataArchiv;
            // Default report title, replaced when args[1] asks for a filtered list.
            String titoloVis = "Elenco completo dei diagnostici relativi alla procedura di controllo dell'archivio";
            String tmp;

            /* a) inputFile    = stringa
             * b) TypeError    = valore int (opzionale)
             */
            File input = new File(args[0]);
            // The input must be a whole number of records: for example 212 bytes passes, 213
            // throws. The exception is caught below and rethrown as MainException.
            if (input.length() % IN_LENGTH != 0) {
                throw new RuntimeException("Errore nella struttura del file diagnostico");
            }
            dataArchiv = Util.mills2Date(input.lastModified());
            // definisce il tipoErrore desiderato
            if (args.length == 2) {
                int typeSelected = Integer.parseInt(args[1]);
                if (typeSelected == 2) {
                    titoloVis = "Elenco dei diagnostici relativi alle "
                            + "dichiarazioni escluse dall'assistenza fiscale "
                            + "contenute nell'archivio";
                } else if (typeSelected == 3) {
                    titoloVis = "Elenco dei diagnostici relativi " 
                                      + "alle sole dichiarazioni "
                                      + "scartate contenute "
                                      + "nell'archivio";
                }
                theTypeError = impostaTipoErrore(typeSelected);
            }
            // prima fase: filtra e ordina i record nel file temporaneo
            fisrc = new FileInputStream(input);
            // The intermediate file is created in the working directory and is deleted only at the
            // end of a successful run.
            tempOut = new FileOutputStream("temp.dgn");

            /** buffer di lettura di dimensione IN_LENGTH */
            byte b[] = new byte[IN_LENGTH];

            // The first record supplies modello, characters 2..6. Both loops go on only while a
            // full IN_LENGTH block was read.
            int i = fisrc.read(b);
            rigaString = new String(b);
            modello = rigaString.substring(2, 7);
            System.out.print("Esecuzione ");
            while (i == IN_LENGTH) {
                // Records of type '0', '9' or any other type except '1' are copied unchanged; type
                // '1' records go through the grouping branch.
                switch (rigaString.charAt(0)) {
                    case '0':
                    case '9':
                    default:
                        // testata, coda e record di altro tipo (ignorati dalla seconda fase) vanno copiati cosi' come sono
                        tempOut.write(b);
                        i = fisrc.read(b);
                        rigaString = new String(b);
                        break;
                    case '1':
                        // accumula i record della stessa dichiarazione
                        String tempCodice = rigaString.substring(1, 17);
                        String currentCodice = tempCodice;
                        int bigErrorAux = 0;
                        while (tempCodice.equals(currentCodice) && i != -1) {
                            tmp = rigaString.substring(23, 26);
                            // For XXA/XXZ records the value becomes -1, which falls below the
                            // threshold, when the model is 730 with threshold 12, or when the
                            // threshold is 16 for any model (&& binds tighter than ||). Otherwise
                            // the value left by the previous record of the group, or 0, is used.
                            if (tmp.equals("XXA") || tmp.equals("XXZ")) {
                                if ("730".equals(modello.substring(0, 3)) && theTypeError == 12 || theTypeError == 16)
                                    bigErrorAux = -1;
                            } else { //caso normale
                                // Severity is the two digits at offset 17; a non-numeric field
                                // throws NumberFormatException.
                                bigErrorAux = Integer.parseInt(rigaString.substring(17, 19));
                            }
                            // A record is kept when its severity is at least the threshold.
                            if (theTypeError <= bigErrorAux) {
                                intermediate.addElement(rigaString);
                            }
                            i = fisrc.read(b);
                            rigaString = new String(b);
                            tempCodice = rigaString.substring(1, 17);
                        }
                        // Groups of 1000 or more records are written in read order, without
                        // sorting.
                        if (intermediate.size() < 1000)
                            intermediate = sort(intermediate);  
                        Enumeration enumeration = intermediate.elements();
                        while (enumeration.hasMoreElements()) {
                            tempOut.write(((String) enumeration.nextElement()).getBytes());
                        }
                        // A fresh vector for the next group, so records never carry over between
                        // declarations.
                        intermediate = new Vector();
                        break;
                }
            }

            // seconda fase: dal file temporaneo produce il file di visualizzazione
            fisrc.close();
            tempOut.close();
            // The report is written next to the input, with the same name and the extension
            // changed to "wri".
            bufferedOutput = new BufferedWriter(new FileWriter(Util.cambiaEstensione(args[0], "wri")));
            File inputTemp = new File("temp.dgn");
            fisrc = new FileInputStream(inputTemp);
            // Starting previous code from Util.formStr(16, "", 'L'), so it has the 16 characters
            // that addTitolo expects.
            String oldCodice = Util.formStr(16, "", 'L');
            // A malformed intermediate file produces only an explanatory line instead of the
            // report.
            if (inputTemp.length() % IN_LENGTH != 0) {
            	writeRecLine("L'archivio del quale e' stata richiesta la visualizzazione non e' un archivio dei diagnostici");
            } else {
                // The first record of the intermediate file supplies the version (offsets 59..67)
                // and its date (67..77) for the heading.
                i = fisrc.read(b);
                rigaString = new String(b);
                // -------------- testata del formato elenco
                writeRecLine(
                            Util.formStr(PAGE_WIDTH, "Data: " + dataArchiv, 'L'));
                // trovaModello also loads the description tables, so it must run before any
                // decoding below.
                writeRecLine(trovaModello());
                writeRecLine("Versione " + rigaString.substring(59, 67).trim() 
                		+ " del " + rigaString.substring(67, 77));
                // Unico models add the control module description, without its first character.
                if (modello.startsWith("UNI") ||
                	    modello.startsWith("U50") || 
           				modello.startsWith("U60") || 
            			modello.startsWith("U61") ) {
                	tmp = MainUnico.descrizioneSettore();
                	if(tmp.length() > 1)
                		writeRecLine("Modulo controllo" + tmp.substring(1));
                }

                writeRecLine("\n");
                while (i == IN_LENGTH) {
                    // For each declaration group: the legend on the first group, the title, the
                    // decoded records (numbering groups are not decoded), the highest severity,
                    // and a verdict for ordinary declarations only.
                    if (rigaString.charAt(0) == '1') {
                        if (isFirsttime) {
                            addLegendaErrori();
                        }
                        isFirsttime = false;
                        String tempCodice = rigaString.substring(1, 17);
                        // The reference saved from the group just before is passed to addTitolo
                        // and then cleared, so it reaches only the immediately following group.
                        int titolo = addTitolo(oldCodice, previousError);
                        previousError = "";
                        if (titolo == 2) {
                            previousError = rigaString.substring(55, 71);
                        }
                        // The current code becomes the previous one, both for the group loop below
                        // and for the next addTitolo call.
                        oldCodice = tempCodice;
                        int bigErrorAux = 0;
                        System.out.print(".");
                        while (tempCodice.equals(oldCodice) && i != -1) {
                            if (titolo != 2) {
                                // The returned text is discarded; the lines reach the report
                                // through bufferedOutput.
                                decodificaDiagnostico();
                            }
                            // Tracks the highest severity of the group. For example severities 4,
                            // 14 and 8 leave 14, and scriviTipoErrore then reports rejection for
                            // non-matching data.
                            int gravita = Integer.parseInt(rigaString.substring(17, 19));
                            if (gravita > bigErrorAux) {
                                bigErrorAux = gravita;
                            }
                            i = fisrc.read(b);
                            rigaString = new String(b);
                            tempCodice = rigaString.substring(1, 17);
                        }
                        if (titolo == 1) {
                            scriviTipoErrore(bigErrorAux);
                        }
                        // The inner loop has already read the next record, so the read at the
                        // bottom is skipped.
                        continue;
                    }
                    if (rigaString.charAt(0) == '9') {
                        // The '9' record produces the final summary box.
                        coda();
                    }
                    if (rigaString.charAt(0) == '0') {
                        // Header sub-records are told apart by their second character. '*' prints
                        // the title with the text from offset 17, leaving out the last character.
                        // 'N' adds 50 untrimmed characters to the notes. 'U' prints the notes
                        // followed by its own trimmed text.
                        switch (rigaString.charAt(1)) {
                            case '*':
                                writeRecLine("\n" + titoloVis +": \n<<" + rigaString.substring(17, rigaString.length()-1).trim() + ">>");
                                break;
                            case 'N':
                                // accumula le note
                                tmp = rigaString.substring(9, 59);
                                note += tmp;
                                break;
                            case 'U':
                                tmp = rigaString.substring(9, 59).trim();
                                writeRecLine(note + tmp);
                                break;
                        }
                    }
                    i = fisrc.read(b);
                    rigaString = new String(b);
                }
            }
            // Successful end: both streams are closed and the intermediate file is removed.
            fisrc.close();
            bufferedOutput.close();
            inputTemp.delete();
            System.out.println("Fine");

        } catch (Throwable e) {
            try {
                if (fisrc != null) {
                    fisrc.close();
                    fisrc = null;
                }
                if (tempOut != null) {
                    tempOut.close();
                }
                if (bufferedOutput != null) {
                    bufferedOutput.close();
                    bufferedOutput = null;
                }
            } catch (IOException ex) {
            }
            // genera una stringa contenente lo stack trace corrente
            CharArrayWriter caw = new CharArrayWriter();
            PrintWriter pw = new PrintWriter(caw);
            e.printStackTrace(pw);
            MainException me = new MainException(caw.toString());
            System.out.println(me.toString());
            throw me;
        }
    }

    public BufferedWriter getBufferedOutput() {
        return bufferedOutput;
    }

    /**
     * Returns the 16-character codiceCampo (quadro, rigo, colonna, modulo) of the current record.
     */
    public String getCodiceCampo() {
        return rigaString.substring(23, 39);
    }

    /**
     * Looks up a code in the BaseTelem singleton's tables, which riempiDescrizioni must have
     * loaded first.
     */
    private String getDescrizione(String code) {
        return BaseTelem.getInstance().getDescrizione(code);
        
    }

    /**
     * imposta i (**)(*)(***)(****)(***C)(**E) a seconda del tipo di errore
     */
    private String impostaAsterischi() {
        // Severity marker table: 4→(*), 8→(**), 12→(**E) only for 730 and not for the A/Z sentinel
        // codes, 14→(***C), 15..23→(***), 24 and above→(****). Any other value, such as 0 or 10,
        // gives an empty string. For example "16" gives "(***)".
        String typeCodice = "";
        int gravita = Integer.parseInt(rigaString.substring(17, 19));
        if (gravita == 4) {
            typeCodice = "(*)";
        } else if (gravita == 8) {
            typeCodice = "(**)";
        } else if (gravita == 12) {
            if (modello.substring(0, 3).equals("730")) {
                if (!rigaString.substring(1, 17).equals("AAAAAAAAAAAAAAAA")
                        && !rigaString.substring(1, 17).equals("ZZZZZZZZZZZZZZZZ")) {
                    typeCodice = "(**E)";
                }
            }
        } else if (gravita == 14) {
            typeCodice = "(***C)";
        } else if (gravita > 14 && gravita < 24) {
            typeCodice = "(***)";
        } else if (gravita >= 24) {
            typeCodice = "(****)";
        }
        return typeCodice;
    }

    /**
     * converte il tipo di elenco richiesto nella gravita' minima degli errori da mostrare
     */
    private int impostaTipoErrore(int n) {
        // Maps the list type to a severity threshold: 2 gives 12 (exclusion from assistance), 3
        // gives 14 (rejection); anything else gives 0, which keeps everything.
        int xTipoErrore = 0;
        if (n == 2) {
            xTipoErrore = 12;
        } else if (n == 3) {
            xTipoErrore = 14;
        }
        return xTipoErrore;
    }

    ///////////////////////////////////////////////////////////////////////
    //							     MAIN
    //////////////////////////////////////////////////////////////////////
    public static void main(String[] args) throws MainException {
        // args[0] is the diagnostics file, and args[1] the optional list type.
        new Visual().elaboraFile(args);
    }

    /**
     * carica le descrizioni dei codici per il modello corrente
     */
    public void riempiDescrizioni(boolean isUnico) throws FileNotFoundException, IOException {
        // Loads the descriptions for the current model; trovaModello decides isUnico.
        BaseTelem.getInstance().riempiDescrizioni(modello, isUnico);
    }

    /**
     * Verdict from the highest severity of a group: up to 11 and exactly 12 can be transmitted
     * (730 adds a note on assistance), 14 means rejection for non-matching data, and 16 or more
     * means blocking errors. 13 and 15 write only the blank line.
     */
    private void scriviTipoErrore(int gravita) throws IOException {
        writeRecLine("\n");
        if (gravita <= 11) {
            writeRecLine("La dichiarazione può essere trasmessa.");
            if (modello.substring(0, 3).equals("730")) {
                writeRecLine("Presenza di errori che NON comportano l'esclusione dall'assistenza fiscale.");
            }
        } else if (gravita == 12) {
            writeRecLine("La dichiarazione può essere trasmessa.");
            if (modello.substring(0, 3).equals("730")) {
                writeRecLine("Presenza di errori che comportano l'esclusione dall'assistenza fiscale.");
            }
        } else if (gravita == 14) {
            writeRecLine("La dichiarazione è scartata per non rispondenza.");
        } else if (gravita >= 16) {
            writeRecLine("La dichiarazione è scartata per presenza di errori bloccanti.");
        }
    }

    /**
     * Sets the bufferedOutput.
     * @param bufferedOutput The bufferedOutput to set
     */
    public void setBufferedOutput(BufferedWriter bufferedOutput) {
        this.bufferedOutput = bufferedOutput;
    }

    /**
     * Sets the modello.
     * @param modello The modello to set
     */
    public void setModello(String modello) {
        this.modello = modello;
    }

    /**
     * Sets the rigastring.
     * @param rigastring The rigastring to set
     */
    public void setRigastring(String rigastring) {
        // How external callers feed a record to the decoding methods; it needs at least 100
        // characters, since both decoders read up to offset 100.
        this.rigaString = rigastring;
    }

    /**
     * Sets the isWeb.
     * @param isWeb The isWeb to set
     */
    public void setWeb(boolean isWeb) {
        this.isWeb = isWeb;
    }

    /**
     * Builds one sort key per record: quadro (or "00" for "XX"), then the eight module characters
     * at 31, then row and column at 25..31. For example quadro "RP", module "00000002", row "005"
     * and column "003" give "RP00000002005003". The keys and the vector go to QSortAlgorithm2,
     * whose result is returned.
     */
    private Vector sort(Vector V) throws Exception {
        int i;
        int dimVet = V.size();
        /* chiave di ordinamento: quadro (00 per i record XX) + colonna/modulo + rigo */
        String vCampo[] = new String[dimVet];
        String vConcat = "";
        String tmp;

        for (i = 0; i < dimVet; i++) {
            tmp = (String) V.elementAt(i);
            if (tmp.substring(23, 25).equals("XX")) {
                vConcat = "00" + tmp.substring(31, 39) + tmp.substring(25, 31);
            } else {
                vConcat = tmp.substring(23, 25) + tmp.substring(31, 39) + tmp.substring(25, 31);
            }
            vCampo[i] = vConcat;
        }

        QSortAlgorithm2 sorter;
        sorter = new QSortAlgorithm2();
        V = sorter.sort(vCampo, V);
        return V;
    }

    /**
     * Builds the model line of the heading: "Mod. " plus a readable name (or the first three
     * characters of modello), plus " 20" and the rest of modello except for ELI, ELP and FOR. For
     * example "73004" gives "Mod. 730 2004 - Procedura…". It also loads the description tables.
     */
    private String trovaModello() throws FileNotFoundException, IOException {
        String modelStr = modello.substring(0, 3);
        boolean isUnico = true;

        if (modello.startsWith("UNI")) {
        	modelStr = "Unico Persone Fisiche";
        } else if (modello.startsWith("U50")) {
        	modelStr = "Unico Società di Persone";  
        } else if (modello.startsWith("U60")) {
        	modelStr = "Unico Società di Capitali";  
        } else if (modello.startsWith("U61")) { 
        	modelStr = "Unico Enti non Commerciali"; 
        } else {
        	isUnico = false;
	    	if (modello.startsWith("UNR")) {
	    		modelStr = "Unico non Residenti"; 
	    	} else if (modello.startsWith("ELI")) {
	    		modelStr = "Dichiarazione di Emersione"; 
	    	} else if (modello.startsWith("ELP")) {
	    		modelStr = "Dichiarazione di Emersione Progressiva"; 
	    	} else if (modello.startsWith("FOR")) {
	    		modelStr = "Forniture di Documenti Fiscali"; 
	    	}
        }

    	// prima di cercare le descrizioni  
        riempiDescrizioni(isUnico);
    
    	return "Mod. " + 
    			modelStr + 
    			(!(modello.startsWith("ELI") || modello.startsWith("ELP") || modello.startsWith("FOR")) ? " 20" + modello.substring(3) : "") +
    			" - Procedura di Controllo delle Dichiarazioni";
    }

    /**
     * Wraps at PAGE_WIDTH and writes to bufferedOutput, which must not be null.
     */
    private void writeRecLine(String string) throws IOException {
        writeRecLine(string, true);
    }

    /**
     * With an output file the line is wrapped and written there, but the unwrapped text is
     * appended to aux. Without one, only the wrapped text is appended.
     */
    private void writeRecLine(String string, StringBuffer aux) throws IOException {
        if (bufferedOutput != null) {
            writeRecLine(string);
        } else {
            //scrivo in formato web
            string = Util.accapo(PAGE_WIDTH, string);
        }
        aux.append(string).append('\n');
    }

    /**
     * Each write adds a '\n' after the text, so callers never add their own trailing separator.
     */
    private void writeRecLine(String string, boolean withLineSeparator) throws IOException {
        // se richiesto spezza la riga alla larghezza di pagina
        if (withLineSeparator) {
            string = Util.accapo(PAGE_WIDTH, string);
        }
        bufferedOutput.write(string + '\n');
    }
    
}
