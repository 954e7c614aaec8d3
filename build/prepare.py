#!/usr/bin/env python3
"""Build helper, run by Maven at generate-sources (after Maven copies the AARs to target/aar-files):
copies the sources that are in the build to target/app-src (build/excluded.txt lists those left
out), lowers the AARs' resources for Debian's aapt, links all resources into target/resources.apk
with R classes for the app and each library, and unzips the AARs' classes into target/classes."""
import fnmatch, glob, os, re, shutil, subprocess, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.dream.era.tools.prompter"
# Packages whose R the app's modules read; each gets the app's whole R.
EXTRA_PACKAGES = ["com.dream.era.common", "com.dream.era.tools.xbcamera", "com.dream.library.xbdata"]


def copy_sources():
    src, dst = os.path.join(BASE, "src/main/java"), os.path.join(T, "app-src")
    patterns = [l.split("#")[0].strip() for l in open(os.path.join(BASE, "build/excluded.txt"))]
    patterns = [p for p in patterns if p]
    shutil.rmtree(dst, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if any(fnmatch.fnmatch(rel, p) or p.endswith("/") and rel.startswith(p) for p in patterns):
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(dst, rel))


def lower(text, layout):
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<attr ([^>]*)format=\"[^\"]*\"([^>]*name=\"android:)", r"<attr \1\2", text)
    text = re.sub(r"(<attr name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)
    if layout:
        text = text.replace('="@id/', '="@+id/')

    def dedupe(m):
        seen, out = set(), []
        for line in re.split(r"(?=<attr )", m.group(0)):
            name = re.match(r"<attr name=\"([^\"]+)\"", line)
            if name and name.group(1) in seen and re.match(r"<attr [^>]*/>", line):
                out.append(line[line.index("/>") + 2:])
                continue
            if name:
                seen.add(name.group(1))
            out.append(line)
        return "".join(out)
    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)


def lower_library_res(aars):
    dirs = []
    for aar in aars:
        res = os.path.join(aar, "res")
        if not os.path.isdir(res):
            continue
        out = os.path.join(T, "libres", os.path.basename(aar))
        shutil.rmtree(out, ignore_errors=True)
        shutil.copytree(res, out)
        for f in glob.glob(os.path.join(out, "*", "*.xml")):
            folder = os.path.basename(os.path.dirname(f))
            with open(f, encoding="utf-8") as h:
                text = h.read()
            new = lower(text, not folder.startswith("values"))
            if new != text:
                with open(f, "w", encoding="utf-8") as h:
                    h.write(new)
        dirs.append(out)
    return dirs


def lstar_apk():
    d = os.path.join(T, "lstar")
    os.makedirs(os.path.join(d, "res/values"), exist_ok=True)
    with open(os.path.join(d, "AndroidManifest.xml"), "w") as h:
        h.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(d, "res/values/attrs.xml"), "w") as h:
        h.write('<resources><attr name="lStar" format="float"/>'
                '<public type="attr" name="lStar" id="0x01010647"/></resources>\n')
    apk = os.path.join(d, "lstar.apk")
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(d, "AndroidManifest.xml"),
                    "-S", os.path.join(d, "res"), "-I", FRAMEWORK, "-F", apk], check=True)
    return apk


def read_symbols(path):
    """R.txt lines: int <type> <name> <value> / int[] styleable <name> { ... }."""
    entries = []
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            entries.append(parts)
    return entries


def write_library_r(aars, app_symbols):
    values = {(t, n): (kind, v.strip()) for kind, t, n, v in app_symbols}
    by_package = {}
    for aar in aars:
        rtxt, manifest = os.path.join(aar, "R.txt"), os.path.join(aar, "AndroidManifest.xml")
        if not os.path.isfile(rtxt) or not os.path.isfile(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
        if package == APP_PACKAGE:
            continue
        for kind, t, n, _ in read_symbols(rtxt):
            if (t, n) in values:
                by_package.setdefault(package, {}).setdefault(t, {})[n] = values[(t, n)]
    gen = os.path.join(T, "generated-sources/r")
    for package, types in by_package.items():
        out = os.path.join(gen, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w") as h:
            h.write("package %s;\n\npublic final class R {\n" % package)
            for t, fields in sorted(types.items()):
                h.write("  public static final class %s {\n" % t)
                for n, (kind, v) in sorted(fields.items()):
                    v = v.replace("{", "new int[] {") if kind == "int[]" else v
                    h.write("    public static %s %s = %s;\n" % (kind, n, v))
                h.write("  }\n")
            h.write("}\n")


def link_resources(aars):
    gen, symbols = os.path.join(T, "generated-sources/r"), os.path.join(T, "rtxt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"), "-S", os.path.join(BASE, "src/main/res")]
    for d in lower_library_res(aars):
        cmd += ["-S", d]
    assets = os.path.join(BASE, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-I", lstar_apk(), "--extra-packages", ":".join(EXTRA_PACKAGES),
            "-J", gen, "--output-text-symbols", symbols, "-F", os.path.join(T, "resources.apk")]
    subprocess.run(cmd, check=True)
    write_library_r(aars, read_symbols(os.path.join(symbols, "R.txt")))


def unzip_classes(aars):
    out = os.path.join(T, "classes")
    os.makedirs(out, exist_ok=True)
    for aar in aars:
        for jar in [os.path.join(aar, "classes.jar")] + glob.glob(os.path.join(aar, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    # Kotlin finds the AARs' top-level functions through their META-INF/*.kotlin_module.
                    z.extractall(out, [n for n in z.namelist()
                                       if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])


def unpack_aars():
    aars = []
    for f in sorted(glob.glob(os.path.join(T, "aar-files", "*.aar"))):
        out = os.path.join(T, "aars", os.path.basename(f)[:-4])
        if not os.path.isdir(out) or os.path.getmtime(out) < os.path.getmtime(f):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(f) as z:
                z.extractall(out)
        aars.append(out)
    return aars


if __name__ == "__main__":
    aars = unpack_aars()
    copy_sources()
    link_resources(aars)
    unzip_classes(aars)
