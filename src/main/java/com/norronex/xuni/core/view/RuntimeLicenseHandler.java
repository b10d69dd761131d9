/*
 * Checks a Base64 runtime license blob against an app name and returns a LicenseStatus ordinal.
 * VerifyRuntimeLicense first unpacks the blob into five byte ranges kept in fields. It then checks
 * that the embedded name prefixes the app name and that the public certificate signed it, applies
 * either evaluation or product date rules, and finally requires a program certificate that signed
 * the public certificate and matches a fixed issuer, subject and thumbprint list. daysRemaining is
 * left as a side effect for the caller to read, and since every call overwrites the fields,
 * concurrent calls on one instance would share them.
 */
package com.norronex.xuni.core.view;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

class RuntimeLicenseHandler {

    /**
     * Callers receive ordinal() values, so the order of these constants is part of the result
     * contract.
     */
    enum LicenseStatus {
        Unknown,
        InvalidCertificate,
        ExpiredFull,
        ExpiredEval,
        FullValid,
        EvalValid
    };

    /**
     * Stays at MIN_VALUE until a verification runs; each call resets it to -1 and sets 0 or more
     * only after the app name signature verifies.
     */
    int daysRemaining = Integer.MIN_VALUE;
    /**
     * Header size: four big-endian 16-bit offsets into the decoded blob.
     */
    private final int runtimeDataLen = 8;
    private byte[] appNameBytes = null;
    private byte[] appNameSignature = null;
    private byte[] pbkSignature = null;
    private byte[] progCertBytes = null;
    private byte[] pubCertBytes = null;

    private boolean VerifySigner(X509Certificate cert, byte[] data, byte[] signature)
    {
        boolean result = false;
        try
        {
            Signature sign = Signature.getInstance("SHA1withRSA");
            sign.initVerify(cert.getPublicKey());
            sign.update(data);
            // Any exception, such as an unsupported algorithm or a malformed signature, leaves the
            // result false.
            result = sign.verify(signature);
        }
        catch (Exception ex) {}
        return result;
    }

    String GetEncodedString(byte[] bytes) {
        // The embedded app name is stored as UTF-16 little-endian, two bytes per character.
        return new String(bytes, Charset.forName("UTF_16LE"));
    }

    byte[] GetEncodedBytes(String str)
    {
        return str.getBytes(Charset.forName("UTF_16LE"));
    }

    private int getShort(byte[] bytearray, int startIndex)
    {
        // Unsigned big-endian read, e.g. bytes 0x01 and 0x2C give 256 + 44 = 300, so offsets range
        // from 0 to 65535.
        return ((bytearray[startIndex] & 0xff) << 8) + (bytearray[startIndex + 1] & 0xff);
    }

    private boolean UnpackRuntimeLicense(String licenseData)
    {
        boolean result = false;
        // Cleared first so a failed unpack never leaves parts from an earlier call in place.
        pubCertBytes = null;
        progCertBytes = null;
        pbkSignature = null;
        appNameSignature = null;
        appNameBytes = null;
        byte[] data = null;
        try
        {
            // Flag 0 is Base64.DEFAULT; if decoding fails, data stays null and the method returns
            // false.
            data = Base64.decode(licenseData, 0);
        }
        catch (Exception ex) {}
        // Requires more than 20 bytes: the 8-byte header plus room for the parts.
        if (data != null && data.length > (runtimeDataLen + 12))
        {
            int startAppSig = getShort(data, 0);
            int startPbkSig = getShort(data, 2);
            int startPrgCert = getShort(data, 4);
            int startPubCert = getShort(data, 6);

            // Strictly rising offsets keep the four later slices non-empty and in order, and the
            // public certificate gets at least 6 bytes, e.g. with 100 bytes startPubCert can be at
            // most 94; a first offset below 8 makes copyOfRange throw, which is caught and leaves
            // false.
            if (startAppSig < startPbkSig && startPbkSig < startPrgCert && startPrgCert < startPubCert && startPubCert < (data.length - 5))
            {
                try
                {
                    // Layout after the header: app name, app name signature, public key signature,
                    // program certificate, then the public certificate through to the end.
                    appNameBytes = Arrays.copyOfRange(data, runtimeDataLen, startAppSig);
                    appNameSignature = Arrays.copyOfRange(data, startAppSig, startPbkSig);
                    pbkSignature = Arrays.copyOfRange(data, startPbkSig, startPrgCert);
                    progCertBytes = Arrays.copyOfRange(data, startPrgCert, startPubCert);
                    pubCertBytes = Arrays.copyOfRange(data, startPubCert, data.length);
                    result = true;
                }
                catch (Exception ex) {}
            }
        }
        return result;
    }

    private X509Certificate X509CertificateFromBytes(byte[] certBytes) throws CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        ByteArrayInputStream bais = new ByteArrayInputStream(certBytes);
        X509Certificate xcert = (X509Certificate)cf.generateCertificate(bais);
        return xcert;
    }

    private String getSerialNumberString(X509Certificate cert)
    {
        // Uppercase hex left-padded to at least 8 digits, e.g. serial 0xABC becomes 00000ABC.
        String s = cert.getSerialNumber().toString(16).toUpperCase();
        while (s.length() < 8)
        {
            s = "0" + s;
        }
        return s;
    }

    private String getHexStringFromBytes(byte[] bytes)
    {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ )
        {
            // Masking drops sign extension and the high nibble comes first, e.g. byte -1 becomes
            // FF.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    private String getThumbPrint(X509Certificate cert)
    {
        String result = null;
        try
        {
            // Uppercase hex SHA-1 of the DER encoding, 40 characters; any failure returns null.
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] der = cert.getEncoded();
            md.update(der);
            byte[] digest = md.digest();
            result = getHexStringFromBytes(digest);
        }
        catch (Exception ex) {}

        return result;
    }

    private boolean validProductLicense(X509Certificate cert, String validCodes)
    {
        boolean valid = true;
        String certSubject = cert.getSubjectDN().getName();
        // Only certificates whose subject equals their issuer, ignoring case, are matched against
        // codes; every other certificate fails.
        if (certSubject.equalsIgnoreCase(cert.getIssuerDN().getName()))
        {
            // The fixed codes are prepended to the caller's comma-separated list.
            String allValidCodes = "Xuni Internal Developer," + "0FFFFFFF,0EEEEEEE," + validCodes;

            String[] allCodesArray = allValidCodes.split(",");

            // Removes the first six characters, the length of the CN=GC- prefix, then matches the
            // remainder against each code by prefix; a subject shorter than that throws, and
            // VerifyRuntimeLicense turns this into InvalidCertificate.
            certSubject = certSubject.substring("CN=GC-".length());

            for (String code : allCodesArray)
            {
                if (certSubject.startsWith(code))
                    return valid;
            }

            // A matching serial is also accepted even when no subject code matches.
            if (getSerialNumberString(cert).equalsIgnoreCase("0EEEEEEE"))
                return valid;
        }
        return false;
    }

    int VerifyRuntimeLicense(String appName, String licenseData, String validCodes)
    {
        // Starts as InvalidCertificate, so every path that ends without setting a result reports
        // that status.
        int result = LicenseStatus.InvalidCertificate.ordinal();
        boolean isEval = false;

        daysRemaining = -1;

        boolean unpacked = UnpackRuntimeLicense(licenseData);
        try
        {
            // Case-insensitive prefix match, e.g. an embedded name com.app accepts com.app.debug;
            // a null appName throws and is caught below.
            if (unpacked && appName.toLowerCase().startsWith(GetEncodedString(appNameBytes).toLowerCase()))
            {

                X509Certificate appCert = X509CertificateFromBytes(pubCertBytes);
                if (VerifySigner(appCert, appNameBytes, appNameSignature))
                {
                    Date notAfter = appCert.getNotAfter();
                    Date expiry = new Date();
                    // This serial marks an evaluation certificate, which is checked only against
                    // its own validity window.
                    if (getSerialNumberString(appCert).equalsIgnoreCase("0FFFFFFF"))
                    {
                        isEval = true;
                        Date notBefore = appCert.getNotBefore();
                        // 24*3600*1000 is 86,400,000 ms, which gives one day of grace before
                        // notBefore and after notAfter.
                        if (expiry.after(new Date(notAfter.getTime() + 24*3600*1000)) || expiry.before(new Date(notBefore.getTime() - 24*3600*1000)))
                        {
                            result = LicenseStatus.ExpiredEval.ordinal();
                            return result;
                        }
                    }
                    else
                    {
                        if (!validProductLicense(appCert, validCodes))
                        {
                            result = LicenseStatus.InvalidCertificate.ordinal();
                            return result;
                        }

                        Package thisPack = this.getClass().getPackage();
                        thisPack.getSpecificationVersion();
                        // Derives a package expiry date: every digit but the last gives the year,
                        // and the last digit times four gives mo, e.g. a last digit of 2 gives mo
                        // 8; the day is 30 when mo is 4 and 31 otherwise.
                        int packagedate = Integer.parseInt(Version.PACKAGE_VERSION);
                        int year = packagedate / 10;
                        int mo = 4 * (packagedate - year * 10);
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, mo, mo == 4 ? 30 : 31);
                        expiry = cal.getTime();
                        // When the package date is more than a day past notAfter, the license
                        // fails only if notAfter falls before the start of the preceding window;
                        // otherwise the count runs to the package date.
                        if (expiry.after(new Date(notAfter.getTime() + 24*3600*1000)))
                        {
                            if (mo == 4)
                                cal.set(year - 1, 12, 31);
                            else
                                cal.set(year, mo - 4, mo == 8 ? 30 : 31);
                            Date expiryStart = cal.getTime();
                            if (notAfter.before(expiryStart))
                            {
                                result = LicenseStatus.ExpiredFull.ordinal();
                                return result;
                            }
                            //move 'notAfter' to the package expiry to calculate daysRemaining correctly
                            notAfter = expiry;
                        }
                    }

                    // For evaluation, expiry is the current time; for a product license it is the
                    // package date. Integer division truncates, e.g. 1.9 days gives 1, and a
                    // negative result is clamped to 0.
                    daysRemaining = (int)((notAfter.getTime() - expiry.getTime()) / (24 * 3600 * 1000));
                    if (daysRemaining < 0)
                        daysRemaining = 0;

                    // Second signature step: the program certificate must have signed the public
                    // certificate's bytes.
                    X509Certificate progCert = X509CertificateFromBytes(progCertBytes);
                    if (VerifySigner(progCert, pubCertBytes, pbkSignature))
                    {

                        String[] validCertData = {"CN=ComponentOne,9F12AAE32130A4FBCA4250EC0346471C5DAF5FC9", "CN=NorroNex,8D67D6615C6DB192851E7370BF3562F945D2C704"};
                        boolean validCert = false;

                        // The issuer name must contain a fixed CN, ignoring case; then the subject
                        // must contain a listed CN and the thumbprint must equal its paired hex
                        // exactly, with case mattering.
                        if (!!(progCert.getIssuerX500Principal().getName().toLowerCase().indexOf("cn=verisign") > -1))
                            validCert = true;
                        if (validCert)
                        {
                            validCert = false;
                            for (String vcert : validCertData)
                            {
                                String[] valcert = vcert.split(",");
                                if (!!(progCert.getSubjectX500Principal().getName().toLowerCase().indexOf(valcert[0].toLowerCase()) > -1))
                                    validCert = true;
                                else
                                    validCert = false;
                                if (validCert)
                                    if (getThumbPrint(progCert).compareTo(valcert[1]) == 0)
                                        validCert = true;
                                    else
                                        validCert = false;
                                // Stops at the first entry matching both subject and thumbprint;
                                // if no entry matches, validCert ends false after the last one.
                                if (validCert)
                                    break;
                            }
                        }
                        if (validCert)
                        {
                            // isEval was set by the serial check earlier in the method.
                            if (isEval)
                                result = LicenseStatus.EvalValid.ordinal();
                            else
                                result = LicenseStatus.FullValid.ordinal();
                        }
                        else
                        {
                            result = LicenseStatus.InvalidCertificate.ordinal();
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception, such as a malformed certificate or a non-numeric package version,
            // reports InvalidCertificate.
            result = LicenseStatus.InvalidCertificate.ordinal();
        }
        return result;
    }

}
