// Runs in the `initialize` phase through gmavenplus-plugin (goal execute, which resolves the
// test class path first). It does what the Android Gradle plugin would do for an app module:
//  1. unpacks every AAR on the resolved class path into target/aar/<group>/<artifact>-<version>/
//     and swaps the Maven artifact's file for the AAR's classes.jar (plus libs/*.jar), marking it
//     as "added to class path": kotlin-maven-plugin, maven-compiler-plugin and surefire all read
//     project.getArtifacts() later in the same build, so they see plain jars;
//  2. merges the <application> children and permissions of the AAR manifests into the app's
//     manifest (a small stand-in for AGP's manifest merger);
//  3. runs aapt (Debian package `aapt`) over the app's res/ and every AAR's res/, linked against
//     Debian's framework-res.apk (API 29), giving the resources apk,
//     the app's R.java and an R.txt of all symbols;
//  4. writes one R.java per AAR package holding only that library's symbols (from its own R.txt),
//     with the ids of the merged table, as AGP does for non-namespaced libraries;
//  5. writes com/android/tools/test_config.properties for Robolectric's binary resources mode.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import java.util.jar.JarOutputStream
import java.util.zip.ZipFile

def props = project.properties
File basedir = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')
File outDir = new File(target, 'android')           // merged manifest, resources apk, R.txt, assets
File rDir = new File(target, 'generated-sources/r')  // R.java files
File testCfgDir = new File(target, 'generated-test-resources/android')
String aapt = props['aapt.exe'] ?: 'aapt'
File frameworkJar = new File(props['android.framework.jar'])
File appManifest = new File(basedir, 'src/main/AndroidManifest.xml')
File appRes = new File(basedir, 'src/main/res')
File appAssets = new File(basedir, 'src/main/assets')
String ANDROID_NS = 'http://schemas.android.com/apk/res/android'
String TOOLS_NS = 'http://schemas.android.com/tools'

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'
jarHandler.extension = 'jar'

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath + File.separator)) return
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { is -> out.withOutputStream { os -> os << is } }
        }
    }
}

// aapt (v1) does not take some AAPT2-only syntax found in newer AARs; rewrite it once, at unpack:
//  <id name="x"/>                      -> <item type="id" name="x"/>
//  <macro name="m">v</macro> + @macro/m -> v inlined (MDC 1.9)
//  the same attr twice in one <declare-styleable> -> kept once (constraintlayout 2.0.1)
//  <attr format="float" name="android:alpha"/>  -> format dropped (aapt: "already defined")
//  <dimen name="d">30%</dimen>                  -> <item type="dimen" format="fraction" ...> (MDC 1.9)
//  "@id/x" used before "@+id/x" in a layout     -> "@+id/x" (aapt has no forward references)
String SANITIZER = 'v5'
def frameworkAttrSet = null
def frameworkAttrs = {
    if (frameworkAttrSet == null) {
        def dump = new ProcessBuilder([aapt, 'dump', 'resources', frameworkJar.path]).redirectErrorStream(true).start()
        frameworkAttrSet = (dump.inputStream.text =~ /android:attr\/([A-Za-z_]+)/).collect { it[1] } as Set
        dump.waitFor()
    }
    frameworkAttrSet
}
def sanitizeRes = { File res ->
    if (!res.isDirectory()) return
    // Debian's framework-res.apk is API 29: folders qualified for API 30 and up name attributes it lacks
    res.listFiles().findAll { it.isDirectory() && it.name =~ /-v(3[0-9]|[4-9][0-9])$/ }.each { it.deleteDir() }
    def xmls = []
    res.eachFileRecurse { if (it.isFile() && it.name.endsWith('.xml')) xmls << it }
    // ... and a declare-styleable may name such a framework attribute: it is dropped (see step 4 for its index)
    xmls.findAll { it.parentFile.name.startsWith('values') }.each { f ->
        String t = f.getText('UTF-8')
        String o = t.replaceAll(/<attr\s+name="android:([A-Za-z_]+)"\s*\/>\s*/) { all, n -> n in frameworkAttrs() ? all : '' }
        if (t != o) f.setText(o, 'UTF-8')
    }
    xmls = []
    res.eachFileRecurse { if (it.isFile() && it.name.endsWith('.xml')) xmls << it }
    def macros = [:]
    xmls.findAll { it.parentFile.name.startsWith('values') }.each { f ->
        String t = f.getText('UTF-8')
        String o = t
        t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        t = t.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
        t = t.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/, '<attr name="$1"')
        t = t.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/, '<attr name="$1"')
        t = t.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
        t = t.replaceAll(/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>\s*/) { all, n, v -> macros[n] = v.trim(); '' }
        t = t.replaceAll(/(?s)<declare-styleable\s+name="[^"]+"\s*>.*?<\/declare-styleable>/) { String block ->
            def seen = [] as Set
            block.replaceAll(/<attr\s+name="([^"]+)"\s*\/>/) { all, n -> seen.add(n) ? all : '' }
        }
        if (t != o) f.setText(t, 'UTF-8')
    }
    xmls.findAll { !it.parentFile.name.startsWith('values') }.each { f ->
        String t = f.getText('UTF-8')
        if (t.contains('"@id/')) f.setText(t.replace('"@id/', '"@+id/'), 'UTF-8')
    }
    if (macros) {
        for (int i = 0; i < 5; i++) macros.each { k, v -> macros[k] = v.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all } }
        xmls.each { f ->
            String t = f.getText('UTF-8')
            if (!t.contains('@macro/')) return
            f.setText(t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }, 'UTF-8')
        }
    }
}

// ---- 0. sources: src/main/java and stubs/ less the pom's exclusion list --------------------------
// Each non-blank line of the property palma.excluded is "<package path>  <reason>"; it applies to both
// folders. A path ending in '/' leaves out the whole folder, and '*' stands for any part of one name.
// What stays is copied to target/selected-sources, which takes src/main/java's place as a source root.
File javaSrc = new File(basedir, 'src/main/java')
File stubsSrc = new File(basedir, 'stubs')
File selected = new File(target, 'selected-sources')
def excluded = (session.userProperties['palma.excluded'] ?: props['palma.excluded'] ?: '').readLines()*.trim().findAll { it }.collect { it.split(/\s+/, 2)[0] }
selected.deleteDir(); selected.mkdirs()
int kept = 0, left = 0
[javaSrc, stubsSrc].findAll { it.isDirectory() }.each { root ->
    root.eachFileRecurse { f ->
        if (!f.isFile() || !(f.name.endsWith('.kt') || f.name.endsWith('.java'))) return
        String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
        if (excluded.any { ex -> ex.endsWith('/') ? rel.startsWith(ex) : rel ==~ ex.replace('.', '\\.').replace('*', '[^/]*') }) { left++; return }
        File t = new File(selected, rel); t.parentFile.mkdirs(); t.bytes = f.bytes; kept++
    }
}
project.compileSourceRoots.remove(javaSrc.path)
project.compileSourceRoots.remove(javaSrc.absolutePath)
project.addCompileSourceRoot(selected.path)
// the tests of a part left out stay out with it
File testSrc = new File(basedir, 'src/test/java')
File selectedTests = new File(target, 'selected-test-sources')
selectedTests.deleteDir(); selectedTests.mkdirs()
if (testSrc.isDirectory()) testSrc.eachFileRecurse { f ->
    if (!f.isFile()) return
    String rel = testSrc.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/' as char)
    if (excluded.any { ex -> ex.endsWith('/') ? rel.startsWith(ex) : rel ==~ ex.replace('.', '\\.').replace('*', '[^/]*') }) return
    File t = new File(selectedTests, rel); t.parentFile.mkdirs(); t.bytes = f.bytes
}
project.testCompileSourceRoots.remove(testSrc.path)
project.testCompileSourceRoots.remove(testSrc.absolutePath)
project.addTestCompileSourceRoot(selectedTests.path)
log.info("android-aar: ${kept} source files in the build, ${left} left out by palma.excluded")

// ---- 0b. the stand-ins' native libraries: each stubs/native/<name>.c becomes target/native/lib<name>.so,
//          so that System.loadLibrary("<name>") finds it (surefire's java.library.path points there)
File nativeOut = new File(target, 'native')
nativeOut.mkdirs()
new File(basedir, 'stubs/native').listFiles()?.findAll { it.name.endsWith('.c') }?.each { c ->
    File so = new File(nativeOut, 'lib' + (c.name - '.c') + '.so')
    if (so.exists() && so.lastModified() >= c.lastModified()) return
    def gcc = new ProcessBuilder(['gcc', '-shared', '-fPIC', '-o', so.path, c.path]).redirectErrorStream(true).start()
    String gccOut = gcc.inputStream.text
    if (gcc.waitFor() != 0) throw new RuntimeException("gcc failed for ${c}:\n${gccOut}")
}

// ---- 1. AARs -> jars ---------------------------------------------------------------------------
def libs = []
def extra = []
def dbf = DocumentBuilderFactory.newInstance()
dbf.namespaceAware = true
project.artifacts.each { a ->
    if (a.type != 'aar') return
    File aar = a.file
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.baseVersion}")
    File stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < aar.lastModified() || stamp.text != aar.path + ' ' + SANITIZER) {
        dir.deleteDir(); dir.mkdirs(); unzip(aar, dir); sanitizeRes(new File(dir, 'res'))
        stamp.text = aar.path + ' ' + SANITIZER
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) { new JarOutputStream(new FileOutputStream(classes)).close() }
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { j ->
        def da = new DefaultArtifact(a.groupId, a.artifactId + '__' + j.name - '.jar', a.versionRange,
                a.scope, 'jar', null, jarHandler)
        da.file = j
        extra << da
    }
    File mf = new File(dir, 'AndroidManifest.xml')
    String pkg = mf.exists() ? dbf.newDocumentBuilder().parse(mf).documentElement.getAttribute('package') : ''
    libs << [id: "${a.groupId}:${a.artifactId}:${a.baseVersion}", pkg: pkg, dir: dir, manifest: mf,
             res: new File(dir, 'res'), assets: new File(dir, 'assets'), rtxt: new File(dir, 'R.txt'),
             test: a.scope == 'test']
}
project.artifacts.addAll(extra)
log.info("android-aar: ${libs.size()} AARs put on the class path as jars")

// Only AARs of the main scopes take part in the app's resources and manifest.
def mainLibs = libs.findAll { !it.test && it.pkg }

// ---- 2. manifest merge -------------------------------------------------------------------------
outDir.mkdirs()
def doc = dbf.newDocumentBuilder().parse(appManifest)
def root = doc.documentElement
String appPackage = root.getAttribute('package')
def appEl = root.getElementsByTagName('application').item(0)
if (appEl == null) { appEl = doc.createElement('application'); root.appendChild(appEl) }
def nameOf = { el -> el.getAttributeNS(ANDROID_NS, 'name') }
def children = { el -> (0..<el.childNodes.length).collect { el.childNodes.item(it) }.findAll { it.nodeType == 1 } }
def stripTools
stripTools = { el ->
    def attrs = el.attributes
    (0..<attrs.length).collect { attrs.item(it) }.findAll { it.namespaceURI == TOOLS_NS || it.name == 'xmlns:tools' }
            .each { el.removeAttributeNode(it) }
    attrs = el.attributes
    (0..<attrs.length).collect { attrs.item(it) }.each { it.value = it.value.replace('${applicationId}', appPackage) }
    children(el).each { stripTools(it) }
}
def existingPerms = children(root).findAll { it.tagName == 'uses-permission' }.collect { nameOf(it) } as Set
mainLibs.each { lib ->
    if (!lib.manifest.exists()) return
    def ldoc = dbf.newDocumentBuilder().parse(lib.manifest)
    children(ldoc.documentElement).each { el ->
        if (el.tagName == 'uses-permission' && !(nameOf(el) in existingPerms)) {
            def n = doc.importNode(el, true); stripTools(n); root.insertBefore(n, appEl); existingPerms << nameOf(el)
        }
        if (el.tagName != 'application') return
        children(el).each { c ->
            def same = children(appEl).find { it.tagName == c.tagName && nameOf(it) == nameOf(c) }
            if (same == null) {
                def n = doc.importNode(c, true); stripTools(n); appEl.appendChild(n)
            } else {
                // e.g. androidx.startup's InitializationProvider: merge <meta-data> children
                children(c).each { m ->
                    if (!children(same).any { it.tagName == m.tagName && nameOf(it) == nameOf(m) }) {
                        def n = doc.importNode(m, true); stripTools(n); same.appendChild(n)
                    }
                }
            }
        }
    }
}
stripTools(root)
File mergedManifest = new File(outDir, 'AndroidManifest.xml')
def tf = TransformerFactory.newInstance().newTransformer()
tf.setOutputProperty(OutputKeys.INDENT, 'yes')
tf.transform(new DOMSource(doc), new StreamResult(mergedManifest))

// ---- 3. aapt -----------------------------------------------------------------------------------
File assetsOut = new File(outDir, 'assets')
assetsOut.deleteDir(); assetsOut.mkdirs()
([appAssets] + mainLibs.collect { it.assets }).reverse().each { d ->   // app's assets win
    if (d.isDirectory()) d.eachFileRecurse { f ->
        if (f.isFile()) { File t = new File(assetsOut, d.toPath().relativize(f.toPath()).toString()); t.parentFile.mkdirs(); t.bytes = f.bytes }
    }
}
rDir.deleteDir(); rDir.mkdirs()
File apk = new File(outDir, 'resources.ap_')
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', mergedManifest.path, '-I', frameworkJar.path,
           '-J', rDir.path, '-F', apk.path, '--output-text-symbols', outDir.path]
([appRes] + mainLibs.collect { it.res }).each { d ->
    if (d.isDirectory() && d.list().length > 0) { cmd << '-S'; cmd << d.path }
}
if (assetsOut.list().length > 0) { cmd << '-A'; cmd << assetsOut.path }
new File(outDir, 'aapt-command.txt').text = cmd.join(' ') + '\n'
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def aaptOut = proc.inputStream.text
int rc = proc.waitFor()
if (aaptOut.trim()) log.info(aaptOut.readLines().findAll { !it.contains('ResourceType W') }.take(40).join('\n'))
if (rc != 0) throw new RuntimeException("aapt failed (exit ${rc}); command in ${outDir}/aapt-command.txt\n${aaptOut}")

// ---- 4. R classes of the libraries -------------------------------------------------------------
// R.txt lines: "int <type> <name> <value>" or "int[] styleable <name> { a, b }"
def readRtxt = { File f ->
    def m = [:]
    f.eachLine { line ->
        def p = line.split(' ', 4)
        if (p.length == 4) m["${p[1]} ${p[2]}".toString()] = [p[0], p[3]]
    }
    m
}
def appSymbols = readRtxt(new File(outDir, 'R.txt'))
int libRs = 0, missing = 0
mainLibs.findAll { it.pkg != appPackage && it.rtxt.exists() && it.rtxt.length() > 0 }
        .unique { it.pkg }.each { lib ->
    def byType = new TreeMap<String, List<String>>()
    def libSymbols = readRtxt(lib.rtxt)
    // A styleable child that the merged table lacks is a framework attribute newer than API 29 (sanitizeRes
    // dropped it): it gets an index past the merged array, whose extra slot holds attribute 0, so that the
    // library's code finds no value there instead of failing on a missing field.
    def extraSlots = [:].withDefault { 0 }
    def fixed = [:]
    libSymbols.each { key, v ->
        if (appSymbols[key] != null || !key.startsWith('styleable ') || v[0] != 'int') return
        String child = key.substring('styleable '.length())
        String parent = libSymbols.keySet().findAll { it.startsWith('styleable ') && libSymbols[it][0] == 'int[]' }
                .collect { it.substring('styleable '.length()) }.findAll { child.startsWith(it + '_') }.max { it.length() }
        def arr = parent ? appSymbols['styleable ' + parent] : null
        if (arr == null) return
        int size = arr[1].replaceAll(/[{} ]/, '').split(',').findAll { it }.size()
        fixed[key] = ['int', String.valueOf(size + extraSlots[parent])]
        extraSlots[parent] = extraSlots[parent] + 1
    }
    libSymbols.each { key, v ->
        def (type, name) = key.split(' ')
        def fin = appSymbols[key] ?: fixed[key]
        if (fin == null) { missing++; return }
        String value = fin[1]
        if (fin[0] == 'int[]' && extraSlots.containsKey(name)) {
            value = value.replaceAll(/\s*}\s*$/, '') + (value.contains('0x') ? ', ' : ' ') + (['0'] * extraSlots[name]).join(', ') + ' }'
        }
        byType.computeIfAbsent(type) { [] } << "    public static ${fin[0]} ${name} = ${fin[0] == 'int[]' ? 'new int[]' : ''}${value};".toString()
    }
    File f = new File(rDir, lib.pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.withWriter('UTF-8') { w ->
        w << "/* Generated by build/android-aar.groovy from ${lib.id}'s R.txt. */\npackage ${lib.pkg};\n\npublic final class R {\n"
        byType.each { type, lines -> w << "  public static final class ${type} {\n" << lines.join('\n') << "\n  }\n" }
        w << "}\n"
    }
    libRs++
}
log.info("android-aar: R.java for ${appPackage} + ${libRs} library packages (${missing} library symbols not in the merged table)")
project.addCompileSourceRoot(rDir.path)

// ---- 5. Robolectric's test_config.properties ---------------------------------------------------
File cfg = new File(testCfgDir, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def cfgProps = new Properties()
cfgProps['android_merged_manifest'] = mergedManifest.path
// Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys; assets travel in the apk (-A).
cfgProps['android_resource_apk'] = apk.path
cfgProps['android_custom_package'] = appPackage
cfg.withWriter('UTF-8') { cfgProps.store(it, 'written by build/android-aar.groovy') }
if (!project.testResources.any { it.directory == testCfgDir.path }) {
    def r = new Resource(); r.directory = testCfgDir.path; project.addTestResource(r)
}
